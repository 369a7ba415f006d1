/*
 * Draws a popup background as a rounded rectangle inset from the view edges, with an optional
 * triangular pointer on its top or bottom side. Both shapes are filled in one pass with a paint
 * that casts a drop shadow. Setting triangleDirection or anchorX triggers a redraw, and onDraw
 * rebuilds the whole path from those values and the current size each time.
 */
package com.miui.gallery.editor.photo.penengine

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import m5.DimenUtils
import res.Colors

class ShadowView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {
    /**
     * Left/top inset, smaller than the right/bottom one because the shadow is shifted right and
     * down and needs more room there.
     */
    val shadowLTDisplayOffset: Int by lazy {
        DimenUtils.dpToPx(
            context,
            10f
        ).toInt()
    }
    val shadowRBDisplayOffset: Int by lazy {
        DimenUtils.dpToPx(
            context,
            20f
        ).toInt()
    }

    private val roundedCorner: Int by lazy { DimenUtils.dpToPx(context, 16f).toInt() }
    var triangleDirection: TriangleDirection = TriangleDirection.BOTTOM
        set(value) {
            field = value
            invalidate()
        }
    /**
     * Evaluated once on first access, so it keeps the direction current at that moment. The
     * pointer's base is twice this value wide.
     */
    val triangleHeight: Int by lazy {
        if (triangleDirection == TriangleDirection.NONE) 0
        else DimenUtils.dpToPx(context, 10f).toInt()
    }
    var anchorX = -1f
        set(value) {
            // Clamps the anchor to stay 32 px inside each inset. For example, with insets of 30
            // and 60 px and a measured width of 600, inputs 10 and 550 become 62 and 508. The
            // bounds use measuredWidth, so they only make sense after the view has been measured.
            field = when {
                value < (32f + shadowLTDisplayOffset) -> 32f + shadowLTDisplayOffset
                value > measuredWidth - 32f - shadowRBDisplayOffset -> measuredWidth - 32f - shadowRBDisplayOffset
                else -> value
            }
            invalidate()
        }
    private val path: Path by lazy { Path() }
    private val shadowColor: Int by lazy { Color.parseColor("#33000000") }

    /**
     * Built on first use; the shadow layer blurs 12 px and is offset 4 px right and down.
     */
    private val paint: Paint by lazy {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = resources.getColor(Colors.popupBackground, null)
        paint.setShadowLayer(
            12f,
            4f,
            4f,
            shadowColor
        )
        paint
    }
    private var triangleX = 0f

    override fun onDraw(canvas: Canvas) {
        with(path) {
            reset()
            // With a top pointer, the body is pushed down by triangleHeight. Otherwise its bottom
            // is raised by triangleHeight to leave room for a bottom pointer, and that height is
            // zero when there is no pointer.
            addRoundRect(
                shadowLTDisplayOffset.toFloat(),
                shadowLTDisplayOffset.toFloat() + (if (triangleDirection == TriangleDirection.TOP) triangleHeight else 0),
                width.toFloat() - shadowRBDisplayOffset.toFloat(),
                height - triangleHeight - shadowRBDisplayOffset.toFloat() + (if (triangleDirection == TriangleDirection.TOP) triangleHeight else 0),
                roundedCorner.toFloat(),
                roundedCorner.toFloat(),
                Path.Direction.CW
            )
            if (triangleDirection != TriangleDirection.NONE) {
                // The triangle points at the anchor, or at the center when no anchor is set
                triangleX = if (anchorX > 0) anchorX - x else width / 2f
                if (triangleDirection == TriangleDirection.TOP) {
                    // The apex sits at the top inset. The base sits at the right/bottom inset plus
                    // triangleHeight, which lies below the body's top edge, so the two shapes
                    // overlap and fill as one.
                    moveTo(
                        triangleX - triangleHeight,
                        shadowRBDisplayOffset.toFloat() + triangleHeight
                    )
                    lineTo(
                        triangleX,
                        shadowLTDisplayOffset.toFloat()
                    )
                    lineTo(
                        triangleX + triangleHeight,
                        shadowRBDisplayOffset.toFloat() + triangleHeight
                    )
                } else {
                    // The base lies on the body's bottom edge, and the apex points down to the
                    // bottom inset.
                    moveTo(
                        triangleX - triangleHeight,
                        height - triangleHeight - shadowRBDisplayOffset.toFloat()
                    )
                    lineTo(
                        triangleX,
                        height - shadowRBDisplayOffset.toFloat()
                    )
                    lineTo(
                        triangleX + triangleHeight,
                        height - triangleHeight - shadowRBDisplayOffset.toFloat()
                    )
                }
            }
            // Body and pointer share one path, so a single fill gives them one combined shadow.
            canvas.drawPath(this, paint)
        }
    }

    /**
     * Takes a color resource id, not a color value. Touching paint here builds it, with its
     * shadow, if it did not exist yet.
     */
    fun setBgColor(@ColorRes color: Int) {
        paint.color = ContextCompat.getColor(context, color)
        invalidate()
    }
}
