/*
 * Manages one lazily created PopupWindow around a FrameLayout that holds one panel at a time. Each
 * show swaps in the new panel, measures it and places it beside the anchor, a gap to its right or
 * left and centred on it vertically. The window is then opened, or moved if already open. Every
 * close, whether from dismiss or from a touch outside, reaches the DismissCallback, and detachView
 * closes the window only when it is beside the given anchor.
 */
package container

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import m5.DimenUtils

/** The one window the pen panels share: it holds one panel at a time beside its anchor, on the right or left side. */
class PopupContainer {
    private var window: PopupWindow? = null
    private var frame: FrameLayout? = null
    private var anchor: View? = null
    private var dismissCallback: DismissCallback? = null

    fun show(content: View, anchor: View, isRightSide: Boolean) {
        this.anchor = anchor
        val frame = frame ?: FrameLayout(anchor.context).also { frame = it }
        // The window is focusable, and with a transparent background and outside touch enabled, a
        // touch outside closes it.
        val window = window ?: PopupWindow(frame, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).also {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.isOutsideTouchable = true
            it.setOnDismissListener { dismissCallback?.onDismiss() }
            window = it
        }
        frame.removeAllViews()
        (content.parent as? ViewGroup)?.removeView(content)
        frame.addView(content)
        // Measuring unconstrained gives the panel's natural size, which the position below needs
        // before the window is shown.
        frame.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        val gap = DimenUtils.dpToPx(anchor.context, 8f).toInt()
        // If the gap comes to 16 px, an anchor at x 100 and 48 px wide, with a 200 px frame, gives
        // x 164 on the right side and -116 on the left.
        val x = if (isRightSide) location[0] + anchor.width + gap else location[0] - frame.measuredWidth - gap
        // The frame is centred on the anchor: an anchor at y 500 and 48 px high with a 120 px
        // frame gives y 464.
        val y = location[1] + (anchor.height - frame.measuredHeight) / 2
        if (window.isShowing) {
            // -1 for width and height keeps the window's current size and moves it only.
            window.update(x, y, -1, -1)
        } else {
            window.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y)
        }
    }

    fun setOnDismissCallback(callback: DismissCallback?) {
        dismissCallback = callback
    }

    /** Closes the container if it is shown beside this anchor, which is going away. */
    fun detachView(anchor: View) {
        // Compared by identity with the anchor of the last show; dismiss leaves the anchor set, so
        // a closed container still matches.
        if (this.anchor === anchor) {
            dismiss()
            this.anchor = null
        }
    }

    fun dismiss() {
        window?.dismiss()
    }
}
