/*
 * A button that always claims focus, so TextView's marquee keeps scrolling its text even without
 * real focus.
 */
package com.miui.partialscreenshot.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class MarqueeButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatButton(context, attrs, defStyle) {
    override fun isFocused(): Boolean {

        return true
    }
}
