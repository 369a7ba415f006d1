/*
 * Holds one PrivacyCallback, which only code in this package can replace; any caller can read it,
 * possibly null.
 */
package com.miui.gallery.editor.photo.screen.mosaic.ability;

public class CallbackHandler {
    private PrivacyMosaicManager.PrivacyCallback privacyCallback;

    public PrivacyMosaicManager.PrivacyCallback getPrivacyCallback() {
        return privacyCallback;
    }

    void setPrivacyCallback(PrivacyMosaicManager.PrivacyCallback callback) {
        this.privacyCallback = callback;
    }
}
