/*
 * Wraps one content child in a lazily built ShadowView that sits behind it, with a triangle on its
 * top or bottom edge. The ShadowView is added first in init, so it is always child 0 and the
 * content is child 1. onMeasure sizes the background from the content's measured size plus the
 * ShadowView's offsets and triangle height, and gives the content matching margins. The triangle
 * direction and the anchor X are passed through to the ShadowView. The getter reads the direction
 * back from the ShadowView.
 */
package com.miui.gallery.editor.photo.penengine

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

/**
 * 阴影 +  箭头
 */
class ShadowLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    /**
     * Raw screen X as last passed to setAnchorX, or -1 until then.
     */
    private var anchorX = -1f
    private var triangleDirection: TriangleDirection = TriangleDirection.BOTTOM
    /**
     * Forced on first use by init, so it exists before any child is added.
     */
    private val shadowBg by lazy { createShadowBg(context, attrs, defStyle) }
    /**
     * Read once from display metrics and cached for the life of the view.
     */
    val screenWidth by lazy { readScreenWidth(context) }


    init {
        addView(shadowBg)
        shadowBg.visibility = View.GONE
    }

    private fun readScreenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    private fun createShadowBg(context: Context, attrs: AttributeSet?, defStyle: Int) =
        ShadowView(context, attrs, defStyle)


    /**
     * Margins and layout params are changed after super.onMeasure has measured the children, so
     * they apply from the next measure pass, not this one.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Only the ShadowView present means there is no content, so the background stays GONE. Any
        // children past index 1 are ignored.
        if (childCount > 1) {

            // Example: content 300x100 with offsets LT 10 and RB 20 and a triangle 15 high gives a
            // 330x145 background. The triangle's 15 goes into the top margin for TOP and into the
            // bottom margin otherwise.
            val width = getChildAt(1).measuredWidth
            val height = getChildAt(1).measuredHeight
            // Leave room around the content child for the shadow, and for the triangle on its side
            (getChildAt(1).layoutParams as LayoutParams).apply {
                setMargins(
                    shadowBg.shadowLTDisplayOffset,
                    shadowBg.shadowLTDisplayOffset + if (getTriangleDirection() == TriangleDirection.TOP)
                        shadowBg.triangleHeight
                    else 0,
                    shadowBg.shadowRBDisplayOffset,
                    shadowBg.shadowRBDisplayOffset + if (getTriangleDirection() == TriangleDirection.TOP)
                        0
                    else shadowBg.triangleHeight
                )
            }
            shadowBg.layoutParams = LayoutParams(
                width + shadowBg.shadowLTDisplayOffset + shadowBg.shadowRBDisplayOffset,
                height + shadowBg.shadowLTDisplayOffset + shadowBg.shadowRBDisplayOffset + shadowBg.triangleHeight
            )
            (shadowBg.layoutParams as LayoutParams).gravity = Gravity.CENTER
            shadowBg.visibility = View.VISIBLE
        }

    }


    /**
     * Passes the colour straight to the ShadowView.
     */
    fun setBgColor(color: Int) {
        shadowBg.setBgColor(color)

    }

    /**
     * invalidate only redraws; the margins that depend on the direction change at the next
     * measure.
     */
    fun setTriangleDirection(triangleDirection: TriangleDirection) {
        shadowBg.triangleDirection = triangleDirection
        this.triangleDirection = triangleDirection
        invalidate()
    }

    fun getTriangleDirection() : TriangleDirection {
        return shadowBg.triangleDirection
    }

    fun getAnchorX(): Float {
        return anchorX
    }

    /**
     * 设置锚点坐标， 一般是操作的屏幕X 坐标
     */
    fun setAnchorX(anchorX: Float) {
        this.anchorX = anchorX
        // Turns the screen X into local X for the ShadowView, but only near a screen edge. For
        // example, take width 400 and screen 1080. Then 100 gives 100, and 1000 (past 880) gives
        // 400 - 1080 + 1000 = 320. Anything from 200 to 880 leaves the ShadowView's anchor as it
        // was.
        if (anchorX < measuredWidth/2f) {
            shadowBg.anchorX = anchorX
        } else if (anchorX > screenWidth - measuredWidth/ 2F ) {
            shadowBg.anchorX = measuredWidth - screenWidth + anchorX
        }

    }
}
