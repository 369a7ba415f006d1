/*
 * A root layout that lets a listener see each key event first. Key-up events are also logged.
 */
package com.miui.partialscreenshot

import android.content.Context
import android.util.AttributeSet
import android.util.Slog
import android.view.KeyEvent
import android.widget.RelativeLayout

/**
 * Offers key events to [keyListener] before the normal dispatch.
 */
class PartialScreenshotRootView @JvmOverloads constructor(
    context: Context?,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attr, defStyleAttr) {


    var keyListener: KeyEventListener? = null
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only key-up events are logged; every action is still passed on below.
        if (event.action == KeyEvent.ACTION_UP) {
            Slog.d("PartialScreenshotRootView", "event.getKeyCode(): ${event.keyCode} event.getAction() == KeyEvent.ACTION_UP ")
        }
        // Only an explicit true consumes the event. A null listener or a false result falls
        // through to the normal dispatch to children.
        if (keyListener?.handleKeyEvent(event) == true) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Returns true to stop the event from going any further.
     */
    interface KeyEventListener {
        fun handleKeyEvent(keyEvent: KeyEvent) : Boolean
    }
}
