/*
 * Shows a square popup with a transparent background that previews a paint size as a stroked
 * circle and fades its content in each time it appears. The same dimension resource sets both the
 * width and the height. The fade animator is built on first use and drives the content view's
 * alpha from 0 to 1 while the window opens. It is cancelled before the window closes, so a fade
 * still running stops updating alpha. Callers pass the diameter to preview through setDiameter.
 */
package com.miui.gallery.editor.photo.widgets

import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.PopupWindow
import editorviews.PaintSizePopupBinding
import res.Dimens
import res.Integers
import res.Styles

class PaintSizePopupWindow(context: Context) : PopupWindow(context) {
    private val binding: PaintSizePopupBinding by lazy { PaintSizePopupBinding.inflate(LayoutInflater.from(context)) }
    private val layoutWidth: Int by lazy {
        context.resources.getDimensionPixelSize(Dimens.paintSizePopupSize)
    }
    /**
     * Kept in a field so one listener instance is registered on the animator.
     */
    private val updateListener: AnimatorUpdateListener = AnimatorUpdateListener{ updateContentAlpha(it) }
    private val mValueAnimator: ValueAnimator by lazy {
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = context.resources.getInteger(Integers.alphaAnimDuration).toLong()
            interpolator = DecelerateInterpolator()
            addUpdateListener(updateListener)
        }
    }
    private var currentDiameter: Int = 0

    init {
        width = layoutWidth
        height = layoutWidth
        contentView = binding.root
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        animationStyle = Styles.paintSizePopupAnimation
        binding.vPaintSize.setPaintStyle(Paint.Style.STROKE)
    }

    private fun updateContentAlpha(animation: ValueAnimator) {
        // The cast holds because the animator is built with ofFloat. contentView is set in init,
        // so it is non-null here.
        contentView!!.alpha = animation.animatedValue as Float
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        mValueAnimator.start()
    }

    override fun dismiss() {
        // Cancelling first stops alpha updates before the window is torn down.
        mValueAnimator.cancel()
        super.dismiss()
    }

    fun setDiameter(diameter: Int) {
        currentDiameter = diameter
        // The preview view redraws with this value. The field above only keeps a copy.
        binding.vPaintSize.setCurrentDiameter(diameter)
    }
}
