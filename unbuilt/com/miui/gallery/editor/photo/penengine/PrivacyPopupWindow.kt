package com.miui.gallery.editor.photo.penengine

import android.content.Context
import android.view.View
import databinding.PrivacyPopupBinding
import preference.PreferenceHelper
import res.Colors

open class PrivacyPopupWindow(context: Context) : BaseShadowPopupWindow(context) {

    private val binding: PrivacyPopupBinding by lazy { PrivacyPopupBinding.inflate(layoutInflater) }

    init {
        setContentView(binding.root)
        bgColor = Colors.privacy_popup_background
    }

    override fun showPointingTo(targetView: View?, direction: TriangleDirection) {
        // The requested direction is ignored; the triangle always points down.
        super.showPointingTo(targetView, TriangleDirection.BOTTOM)
        // Records that the privacy tip was shown.
        PreferenceHelper.putBoolean("privacy_marking_tip_is_show", true)
        // Auto-dismisses after 4 s; with a null target it stays open.
        targetView?.postDelayed({ dismiss() }, 4000)

    }
}
