/*
 * A frame layout that shows one tip text pinned to its bottom centre over a themed background. The
 * text view is created, styled and added entirely from resources during init. Afterwards callers
 * only toggle the text's visibility through setTipVisibility, and the background frame stays as it
 * is.
 */
package com.miui.screenshot.interact

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.miui.screenshot.R

/**
 * Displays tip message
 */
class DragTipLayout(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private val mTextView: TextView by lazy { TextView(context) }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        background = context.getDrawable(R.drawable.screenshot_interact_tip_bg)
        val layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        mTextView.text = context.getString(R.string.screenshot_interact_long_press_and_drag_floaty)
        mTextView.setTextColor(context.getColor(R.color.screenshot_interact_tip_text_color))
        // The text size is set in raw pixels because getDimensionPixelSize already resolves the
        // dimension to pixels, so the default SP unit would scale it a second time.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelSize(R.dimen.screenshot_interact_tip_text_size).toFloat())
        layoutParams.bottomMargin = context.resources.getDimensionPixelSize(R.dimen.screenshot_interact_tip_margin_bottom)
        // The same dimension is used for both start and end margins, so the text stays evenly
        // inset when it wraps against the layout's edges.
        layoutParams.marginStart = context.resources.getDimensionPixelSize(R.dimen.screenshot_interact_tip_horizontal_padding)
        layoutParams.marginEnd = context.resources.getDimensionPixelSize(R.dimen.screenshot_interact_tip_horizontal_padding)
        addView(mTextView, layoutParams)
    }

    fun setTipVisibility(visibility: Int) {
        mTextView.visibility = visibility
    }
}
