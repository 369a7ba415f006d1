package com.miui.partialscreenshot.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 * Always reports itself as focused so that its marquee text keeps scrolling.
 */
class MarqueeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatButton(context, attrs, defStyle) {
    /**
     * This answers true even without real focus, so any focus check also sees it as focused.
     */
    override fun isFocused(): Boolean {
        return true
    }
}
