/*
 * A focusable, outside-touchable popup placed next to an anchor view, whose content may be a
 * ShadowLayout that draws a pointer triangle. showAnchored sets the triangle direction and
 * measures the content. It then takes the anchor's screen position from a child with the
 * anchorCenter id, or from the anchor's midpoint. From that it computes the x and y offsets, shows
 * the popup, and last sets the triangle x and the background color. The anchor offset lives in the
 * companion, so every popup shares it. setBgColor takes effect only when called before
 * showAnchored.
 */
package com.miui.gallery.editor.photo.penengine

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import res.Colors
import res.Ids

abstract class BaseToolPopup(private val ctx: Context) : PopupWindow(ctx){
    private val inflaterProvider = lazy { LayoutInflater.from(ctx) }
    
    companion object {
        /**
         * One value for every popup instance; null counts as 0 when the offset is used.
         */
        private var anchorOffset : Pair<Int, Int>? = null

        fun setAnchorOffset(offset : Pair<Int, Int>?){
            anchorOffset = offset
        }
    }
    
    protected val inflater: LayoutInflater by inflaterProvider
    /**
     * Reads contentView on first access and caches the result. If no content is set by then, or it
     * is not a ShadowLayout, null is cached and the triangle and background steps are skipped.
     */
    private val shadowLayoutProvider = lazy { contentView as? ShadowLayout }
    private val shadowLayout: ShadowLayout? by shadowLayoutProvider
    private var bgColor : Int = Colors.popupBackground

    fun setBgColor(color : Int){
        this.bgColor = color
    }

    init {
        isFocusable = true
        isOutsideTouchable = true
    }
    private var anchorView: View? = null

    open fun showAnchored(anchor: View?, showUp: Boolean, fingerPosition : TriangleDirection) {
        anchorView = anchor
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // With a null anchor the popup records it, sets a transparent background and returns
        // without showing.
        if(anchor == null)
            return
        shadowLayout?.apply {
            setTriangleDirection(fingerPosition)
        }
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val triangleCenter = anchor.findViewById<View>(Ids.anchorCenter)
        val locArray  = IntArray(2)
        var correction = 0
        // A child with the center id gives the exact point. Otherwise the anchor's left edge is
        // used, and correction adds half its width to reach its middle.
        if(triangleCenter != null) {
            triangleCenter.getLocationOnScreen(locArray)
        } else {
            anchor.getLocationOnScreen(locArray)
            correction = anchor.width / 2
        }
        val anchorXPos = locArray[0]
        val contentWidth = contentView.measuredWidth
        val contentHeight = contentView.measuredHeight
        // Centre on the shared anchor offset unless the arrow points down or the large-screen layout is used
        val offsetX = if(!LargeScreenUtils.isLargeScreen(ctx) && shadowLayout?.getTriangleDirection() != TriangleDirection.BOTTOM) {
                (anchorOffset?.first ?: 0) - contentWidth / 2
            } else {
                // For example, an anchor at x 200 and 80 wide with no center child, and content
                // 300 wide, gives 200 - 150 + 40 = 90.
                anchorXPos - contentWidth / 2 + correction
            }
        // When showing upward the content's bottom meets the anchor's top; otherwise its top meets
        // the anchor's bottom.
        val offsetY = if(showUp) locArray[1] - contentHeight else locArray[1] + anchor.height
        showAtLocation(triangleCenter ?: anchor, Gravity.NO_GRAVITY, offsetX, offsetY)
        shadowLayout?.apply {
            // The triangle x is in screen coordinates: the anchor's midpoint, or the center
            // child's left edge.
            setAnchorX((anchorXPos + correction).toFloat())
            applyBackground(fingerPosition)
        }
    }

    private fun applyBackground(fingerPosition: TriangleDirection) {
        shadowLayout?.apply {
            setBgColor(this@BaseToolPopup.bgColor)
        }
    }
}
