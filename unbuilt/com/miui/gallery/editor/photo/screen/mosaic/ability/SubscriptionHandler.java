package com.miui.gallery.editor.photo.screen.mosaic.ability;

import E3.e_2;

import H3.b_2;

import java.util.function.Consumer;

public class SubscriptionHandler {
    private b_2 disposable;

    void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    <T> void subscribe(e_2<T> observable, Consumer<T> onNext, Consumer<Throwable> onError) {
        // Drops any earlier subscription first, so at most one stays live and its late results
        // cannot arrive.
        dispose();
        disposable = observable
                .j(RxSchedulerProvider.computation())
                .d(RxSchedulerProvider.mainThread())
                .g(onNext::accept, onError::accept);
    }
}
