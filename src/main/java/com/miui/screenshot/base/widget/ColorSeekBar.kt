/*
 * A SeekBar whose progress stands for a colour: the range from min to max is laid evenly over six
 * colours, and each progress blends the two nearest channel by channel. colorToProgress goes the
 * other way by testing every progress.
 */
package com.miui.screenshot.base.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.SeekBar

/** A SeekBar over a colour range: each progress stands for a colour blended evenly between [colors]. */
class ColorSeekBar(context: Context, attrs: AttributeSet?) : SeekBar(context, attrs) {
    private val colors = defaultColors()

    val color: Int
        get() = colorAt(progress)

    private fun colorAt(progress: Int): Int {
        // position runs from 0 to 5 over the six colours; with min 0 and max 100, progress 50
        // gives 2.5, halfway from yellow to green.
        val position = (progress - min).toFloat() / (max - min) * (colors.size - 1)
        // At max, position is 5, but the index is held to 4 so that index + 1 stays in the array;
        // t is then 1 and the colour is black.
        val index = position.toInt().coerceAtMost(colors.size - 2)
        val t = position - index
        val from = colors[index]
        val to = colors[index + 1]
        // Each channel byte is blended by t and rounded by adding 0.5: at t 0.5, red goes from 255
        // to 0 as 128, so progress 50 gives 0xFF80FF00.
        fun mix(shift: Int) = ((from shr shift and 0xff) * (1 - t) + (to shr shift and 0xff) * t + 0.5f).toInt() shl shift
        return mix(24) or mix(16) or mix(8) or mix(0)
    }

    /** The progress whose colour is nearest to [color]. */
    fun colorToProgress(color: Int): Int = (min..max).minByOrNull { distance(colorAt(it), color) } ?: min

    /**
     * Squared RGB distance with alpha ignored; no square root is needed because only the order is
     * used.
     */
    private fun distance(a: Int, b: Int): Int {
        val r = Color.red(a) - Color.red(b)
        val g = Color.green(a) - Color.green(b)
        val bl = Color.blue(a) - Color.blue(b)
        return r * r + g * g + bl * bl
    }

    companion object {
        fun defaultColors(): IntArray = intArrayOf(
            Color.WHITE, Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE, Color.BLACK
        )
    }
}
