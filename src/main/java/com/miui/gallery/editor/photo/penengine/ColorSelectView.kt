/*
 * A round color swatch that draws itself on a canvas. Unchecked, it fills a circle of the current
 * color, inset by a ninth of the width. Checked, it draws a sweep-gradient disc, then a white disc
 * inset by a ninth, then the color inset by a fifth, which leaves a gradient ring and a white gap.
 * Changing the color or the check state redraws the view.
 */
package com.miui.gallery.editor.photo.penengine

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import res.IntArrays

class ColorSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(
    context,
    attrs,
    defStyleAttr
) {
    var color : Int = Color.WHITE
        set(value) {
            field = value
            invalidate()
        }

    private var showRing: Boolean = false
    /**
     * Taken from the width on first access and then cached, so the gradient center and rotation
     * keep that size even if the view is resized later.
     */
    private val halfWidthProvider = lazy { width / 2f }
    private val halfWidth: Float by halfWidthProvider
    /**
     * Rotates the gradient 90 degrees about the center, so its sweep starts at the bottom instead
     * of the right.
     */
    private val mMatrix: Matrix by lazy { Matrix().also { it.preRotate(90f, halfWidth, halfWidth) } }
    private val mPaint: Paint by lazy { Paint() }
    private val paintFlagsDrawFilter: PaintFlagsDrawFilter by lazy {
        PaintFlagsDrawFilter(
            0,
            Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
        )
    }
    private val sweepGradient: SweepGradient by lazy {
        SweepGradient(halfWidth, halfWidth,
            context.resources.getIntArray(IntArrays.colorSelectGradient), null).apply { setLocalMatrix(mMatrix) } }

    override fun draw(canvas: Canvas) {
        canvas.drawFilter = paintFlagsDrawFilter
        mPaint.reset()
        if (showRing) {
            mPaint.shader = sweepGradient
            canvas.drawCircle(halfWidth, halfWidth, halfWidth, mPaint)
            mPaint.reset()
            mPaint.color = Color.WHITE
            // For example, width 90 gives a half width of 45. The white disc then has radius 35
            // and the color disc radius 27, leaving a 10px ring and an 8px white gap.
            canvas.drawCircle(halfWidth, halfWidth, halfWidth - width / 9f, mPaint)
            mPaint.color = color
            canvas.drawCircle(halfWidth, halfWidth, halfWidth - width / 5f, mPaint)
        } else {
            mPaint.color = color
            canvas.drawCircle(halfWidth, halfWidth, halfWidth - width / 9f, mPaint)
        }
        super.draw(canvas)
    }

    fun setCheck(check: Boolean) {
        showRing = check
        // Also sets the view's selected state, so state-based drawables follow the check.
        isSelected = check
        invalidate()
    }

}
