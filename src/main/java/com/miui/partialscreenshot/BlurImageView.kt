/*
 * An image view whose outline is an oval over its bounds, with blur state handed to a
 * MiuiBlurUiHelper. Each BlurableWidget method forwards to that helper. The helper is built with a
 * BlurStateListener, which swaps the background for a transparent mask while blur applies. The
 * companion makes the helper and the mask, and gives the listener access to the private mask.
 */
package com.miui.partialscreenshot

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView
import miuix.core.util.MiuiBlurUtils
import miuix.view.BlurableWidget
import miuix.view.MiuiBlurUiHelper

class BlurImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle), BlurableWidget {

    /**
     * Lazy, so the first call to it in init creates it with this view and its listener.
     */
    private val mBlurHelper: MiuiBlurUiHelper by lazy {
        createBlurHelper(context, this)
    }
    private val mMaskBackgroundInBlur: ColorDrawable by lazy {
        createMaskBackground()
    }

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // Width and height are read each time the outline is asked for, so the oval
                // follows the current size.
                outline.setOval(0, 0, width, height)
            }
        }
        // Support and enable go through the property setters into the helper before blur is
        // applied, so applyBlur(true) sees both flags.
        isSupportBlur = MiuiBlurUtils.isEnable()
        isEnableBlur = MiuiBlurUtils.isEffectEnable(context)
        mBlurHelper.applyBlur(true)
    }

    override fun applyBlur(blur: Boolean) {
        mBlurHelper.applyBlur(blur)
    }

    override fun isApplyBlur(): Boolean {
        return mBlurHelper.isApplyBlur
    }

    override fun isEnableBlur(): Boolean {
        return mBlurHelper.isEnableBlur
    }

    override fun isSupportBlur(): Boolean {
        return mBlurHelper.isSupportBlur
    }

    override fun setEnableBlur(enableBlur: Boolean) {
        mBlurHelper.setEnableBlur(enableBlur)
    }

    override fun setSupportBlur(supportBlur: Boolean) {
        mBlurHelper.setSupportBlur(supportBlur)
    }

    /**
     * Forwards configuration changes so the helper can refresh its blur.
     */
    final override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mBlurHelper.onConfigChanged()
    }

    companion object {

        fun createBlurHelper(context: Context, view: BlurImageView): MiuiBlurUiHelper =
            MiuiBlurUiHelper(context, view, false, BlurStateListener(view))

        fun createMaskBackground(): ColorDrawable = ColorDrawable(Color.TRANSPARENT)

        /**
         * Gives BlurStateListener the private mask drawable; the same lazy instance is returned
         * every time.
         */
        fun maskBackgroundOf(view: BlurImageView): ColorDrawable = view.mMaskBackgroundInBlur
    }
}
