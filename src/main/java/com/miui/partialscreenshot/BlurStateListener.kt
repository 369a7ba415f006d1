/*
 * Reacts to blur-state changes from MiuiBlurUiHelper for one BlurImageView. It swaps the view's
 * background and supplies the blend colour, blend mode and corner radius the helper blurs with.
 */
package com.miui.partialscreenshot

import android.graphics.drawable.Drawable
import miuix.theme.token.BlurToken
import miuix.view.MiuiBlurUiHelper

class BlurStateListener(private val view: BlurImageView) : MiuiBlurUiHelper.BlurStateCallback {
    /**
     * Null until blur first applies. A false state before any true therefore sets the background
     * to null.
     */
    private var backgroundBeforeBlur: Drawable? = null

    override fun onBlurApplyStateChanged(applyBlur: Boolean) {
        // While blur applies, the background becomes the transparent mask. When blur is cleared,
        // the background the mask covered is set back.
        if (applyBlur) backgroundBeforeBlur = view.background
        view.background =
            if (applyBlur) BlurImageView.maskBackgroundOf(view) else backgroundBeforeBlur
    }

    /**
     * Changes to the enable state need no action here.
     */
    override fun onBlurEnableStateChanged(enableBlur: Boolean) {}

    override fun onCreateBlurParams(blurUiHelper: MiuiBlurUiHelper) {
        val blurCornerRadius = 52
        val fgColor = BlurToken.BlendColor.Light.LIGHT
        // Blends the light foreground token against whatever background the view holds at this
        // moment.
        val finalColor = MiuiBlurUiHelper.getFinalBlendColorForViewByBackgroundColor(
            view.context,
            view.background,
            fgColor
        )
        val blendMode = BlurToken.BlendMode.Light.DEFAULT
        blurUiHelper.setBlurParams(finalColor, blendMode, blurCornerRadius)
    }
}
