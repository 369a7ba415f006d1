/*
 * An image view that clips itself to an oval and forwards the miuix BlurableWidget blur calls to a
 * MiuiBlurUiHelper created on first use. The constructor sets the support and enable flags from
 * MiuiBlurUtils, then requests blur. The helper reports back through a callback. While blur is
 * applied, that callback swaps the view's background for a mask, and it restores the earlier
 * background afterwards. The callback also supplies the blend color, the blend mode and the value
 * 52 when the helper asks for blur parameters.
 */
package com.miui.screenshot.base.widget

import android.content.Context
import android.content.res.Configuration
import android.graphics.Outline
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import miuix.core.util.MiuiBlurUtils
import miuix.theme.token.BlurToken
import miuix.view.BlurableWidget
import miuix.view.MiuiBlurUiHelper

class BlurImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle), BlurableWidget {

    private val mBlurHelper: MiuiBlurUiHelper by lazy {
        createBlurHelper(context, this)
    }

    /**
     * Built only on first access and then reused, so every applied state of one view sets the same
     * mask instance.
     */
    private val mMaskBackgroundInBlur: ColorDrawable by lazy {
        createMaskBackground()
    }

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // Reads width and height each time the outline is built, so the oval spans the
                // view's current bounds.
                outline.setOval(0, 0, width, height)
            }
        }
        // Support and enable are set before applyBlur(true), so the helper holds both flags when
        // blur is first requested.
        setSupportBlur(MiuiBlurUtils.isEnable())
        setEnableBlur(MiuiBlurUtils.isEffectEnable(context))
        mBlurHelper.applyBlur(true)
    }

    companion object {

        @ColorInt
        private const val MASK_BACKGROUND_COLOR_FOR_BLUR = 0

        private fun BlurImageView.createBlurHelper(
            context: Context, view: BlurImageView
        ): MiuiBlurUiHelper {
            return MiuiBlurUiHelper(
                context, view, false, BlurStateCallbackImpl(view)
            )
        }

        private fun BlurImageView.createMaskBackground(): ColorDrawable {
            return ColorDrawable(MASK_BACKGROUND_COLOR_FOR_BLUR)
        }

        /**
         * Extension getter that lets the nested callback reach the private lazy mask, creating it
         * on first read.
         */
        private val BlurImageView.peekMaskBackground: ColorDrawable
            get() = mMaskBackgroundInBlur
    }

    override fun applyBlur(enable: Boolean) {
        mBlurHelper.applyBlur(enable)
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

    final override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Runs after super so the helper reacts once the view has taken the new configuration.
        mBlurHelper.onConfigChanged()
    }

    override fun setEnableBlur(enable: Boolean) {
        mBlurHelper.setEnableBlur(enable)
    }

    override fun setSupportBlur(support: Boolean) {
        mBlurHelper.setSupportBlur(support)
    }

    private class BlurStateCallbackImpl(private val view: BlurImageView) :
        MiuiBlurUiHelper.BlurStateCallback {
        private var backgroundBeforeBlur: Drawable? = null

        override fun onBlurApplyStateChanged(applied: Boolean) {
            // Once blur is applied, the background becomes the shared mask. Otherwise the
            // background the mask covered is set back.
            if (applied) backgroundBeforeBlur = view.background
            // If false arrives before any true, the saved background is still null and the
            // background is cleared.
            view.setBackground(
                if (applied) view.peekMaskBackground else backgroundBeforeBlur
            )
        }

        override fun onBlurEnableStateChanged(enabled: Boolean) {}

        override fun onCreateBlurParams(helper: MiuiBlurUiHelper) {
            val blendColor = BlurToken.BlendColor.Light.LIGHT
            val blendMode = BlurToken.BlendMode.Light.DEFAULT
            // The view's background at the time the parameters are created feeds into the final
            // blend color.
            helper.setBlurParams(
                MiuiBlurUiHelper.getFinalBlendColorForViewByBackgroundColor(
                    view.context, view.background, blendColor, blendMode
                ),
                blendMode, 52
            )
        }
    }
}
