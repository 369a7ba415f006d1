/*
 * Base for popups whose content is a ShadowLayout, placed either around a view or around a screen
 * point shared by all instances. A subclass sets contentView in its init. showPointingTo then
 * pushes the triangle direction and background color into that layout, measures the content and
 * works out a screen position. It calls showAtLocation, which subclasses override to refresh their
 * views, and only then tells the layout where its triangle points.
 */
package com.miui.gallery.editor.photo.penengine

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import m5.DimenUtils
import res.Colors
import res.Ids

abstract class BaseShadowPopupWindow(
    protected val context: Context
) : PopupWindow(context) {

    companion object {
        // Screen position used when the popup has no triangle pointing at a view
        private var anchorPosition: Pair<Int, Int>? = null

        /**
         * The point lives in the companion, so one call affects the next show of any subclass;
         * when unset, positions fall back to 0.
         */
        fun setAnchor(point: Pair<Int, Int>?) {
            anchorPosition = point
        }
    }

    protected val layoutInflater: LayoutInflater by lazy { LayoutInflater.from(context) }

    /**
     * Resolved once, on first use. It is null when the content is not a ShadowLayout, and then the
     * triangle and color calls are skipped.
     */
    private val shadowLayout: ShadowLayout? by lazy {
        this.contentView as? ShadowLayout
    }
    val isLarge: Boolean by lazy {
        LargeScreenUtils.isLargeScreen(context)
    }
    private var bgColor: Int = Colors.popupBackground

    /**
     * Focusable together with outside-touchable lets a tap outside the popup dismiss it.
     */
    init {
        isFocusable = true
        isOutsideTouchable = true
        animationStyle = android.R.style.Animation_Dialog
    }

    fun dismissWindow(animated: Boolean) {
        dismiss()
    }

    /**
     * Only stored here; it reaches the ShadowLayout on the next showPointingTo.
     */
    fun setBgColor(color: Int) {
        bgColor = color
    }

    open fun showPointingTo(anchor: View?, direction: TriangleDirection) {
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (anchor == null) return

        val targetView = anchor.findViewById<View>(Ids.popupAnchor)
        shadowLayout?.setTriangleDirection(direction)
        shadowLayout?.setBgColor(bgColor)
        contentView.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        contentView.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )

        val location = IntArray(2)
        val x: Int
        val halfWidth: Int

        // A child with the popupAnchor id is pointed at by its left edge; otherwise the anchor's
        // horizontal center is used.
        if (targetView != null) {
            targetView.getLocationOnScreen(location)
            x = location[0]
            halfWidth = 0
        } else {
            anchor.getLocationOnScreen(location)
            x = location[0]
            halfWidth = anchor.width / 2
        }

        val popupWidth = contentView.measuredWidth
        val popupHeight = contentView.measuredHeight

        // Centers the popup on the pointed x: an anchor at 400 with width 100 and a 300px popup
        // gives 400 - 150 + 50 = 300.
        val posX: Int =
            if (shadowLayout?.getTriangleDirection() != TriangleDirection.NONE) {
                x - popupWidth / 2 + halfWidth
            } else {
                (anchorPosition?.first ?: 0) - popupWidth / 2
            }
        // TOP puts the popup two 10dp steps below the shared point. Any other direction ends the
        // popup's bottom at that point, so y 800 with height 200 gives 600.
        val posY: Int =
            if (
                shadowLayout?.getTriangleDirection() ==
                TriangleDirection.TOP
            ) {
                (anchorPosition?.second ?: 0) +
                    DimenUtils.dpToPx(context, 10f).toInt() * 2
            } else {
                (anchorPosition?.second ?: 0) - popupHeight
            }

        // NO_GRAVITY makes posX and posY absolute; the parent view only supplies the window.
        showAtLocation(
            targetView ?: anchor,
            Gravity.NO_GRAVITY,
            posX,
            posY
        )
        shadowLayout?.setAnchorX((x + halfWidth).toFloat())
    }
}
