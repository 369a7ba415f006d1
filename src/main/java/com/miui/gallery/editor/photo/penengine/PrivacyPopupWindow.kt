/*
 * Shows a privacy-marking tip bubble with its own background colour. It always points its triangle
 * to the bottom, whatever direction is passed in, and stores a preference flag saying the tip has
 * been shown.
 */
package com.miui.gallery.editor.photo.penengine

import android.content.Context
import android.view.View
import databinding.PrivacyPopupBinding
import res.Colors
import utils.PreferenceUtils

open class PrivacyPopupWindow(context: Context) : BaseShadowPopupWindow(context) {

    private val binding: PrivacyPopupBinding by lazy { PrivacyPopupBinding.inflate(layoutInflater) }

    init {
        setContentView(binding.root)
        setBgColor(Colors.privacy_popup_background)
    }

    /**
     * The passed direction is ignored, and the flag is written only after the bubble is shown.
     */
    override fun showPointingTo(anchor: View?, direction: TriangleDirection) {
        super.showPointingTo(anchor, TriangleDirection.BOTTOM)
        PreferenceUtils.putBoolean("privacy_marking_tip_is_show", true)
        // Auto-dismisses after 4 s; with a null anchor it stays open.
        anchor?.postDelayed({ dismiss() }, 4000)

    }
}
