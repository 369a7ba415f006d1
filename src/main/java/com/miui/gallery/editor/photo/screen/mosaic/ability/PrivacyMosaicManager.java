package com.miui.gallery.editor.photo.screen.mosaic.ability;

import java.util.List;

/** Privacy mosaic detection. */
public final class PrivacyMosaicManager {
    private PrivacyMosaicManager() {
    }

    /** Receives the detected boxes (left, top, right, bottom) and their entity types, or an error. */
    public interface PrivacyCallback {
        void onSuccess(long startTime, List<float[]> boxes, String entityType);

        void onError(String message);
    }
}
