/*
 * Draws a horizontal gradient bar shaped like a pill. onBoundsChange fixes the track rectangle and
 * rebuilds the gradient shader, and draw uses both, painting the fill first and then the border.
 * Until bounds are set, the track is empty.
 */
package drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable

/** A seek bar track: [colors] spread evenly from left to right in a rounded bar of [height] px, with a border. */
class ColorProgressDrawable(private val colors: IntArray, borderColor: Int, private val height: Int) : Drawable() {
    private val fill = Paint(Paint.ANTI_ALIAS_FLAG)
    private val border = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = borderColor
        // The border width scales with the bar height: a 28 px bar gets a 2 px stroke.
        strokeWidth = height / 14f
    }
    private val track = RectF()

    override fun onBoundsChange(b: Rect) {
        // The bar height is capped at the bounds' height and centred vertically. For example,
        // height 28 in bounds 40 tall with centre y 20 gives a track top of 6 and a bottom of 34.
        val h = minOf(height, b.height()).toFloat()
        track.set(b.left.toFloat(), b.exactCenterY() - h / 2, b.right.toFloat(), b.exactCenterY() + h / 2)
        // Null positions spread the colors evenly across the track. The shader uses absolute x
        // coordinates, so it is rebuilt whenever the bounds change.
        fill.shader = LinearGradient(track.left, 0f, track.right, 0f, colors, null, Shader.TileMode.CLAMP)
    }

    override fun draw(canvas: Canvas) {
        // A radius of half the height makes both ends fully round.
        val radius = track.height() / 2
        canvas.drawRoundRect(track, radius, radius, fill)
        canvas.drawRoundRect(track, radius, radius, border)
    }

    override fun setAlpha(alpha: Int) {
        fill.alpha = alpha
        border.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        // Only the fill takes the filter; the border keeps its colour.
        fill.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
