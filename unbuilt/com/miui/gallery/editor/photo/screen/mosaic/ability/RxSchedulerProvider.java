package com.miui.gallery.editor.photo.screen.mosaic.ability;

import E3.j_2;

import Q3.a_2;

/**
 * Shared by AbilityMosaicHandler and SubscriptionHandler, so a change here affects both pipelines.
 */
public final class RxSchedulerProvider {
    public static j_2 computation() {
        return a_2.a();
    }

    public static j_2 mainThread() {
        return G3.a_2.a();
    }
}
