/*
 * Keeps at most one live subscription. Each subscribe call first disposes the previous one, so an
 * earlier request's results stop reaching its consumers once a newer request starts.
 */
package com.miui.gallery.editor.photo.screen.mosaic.ability;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.function.Consumer;

public class SubscriptionHandler {
    private Disposable disposable;

    void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    <T> void subscribe(Observable<T> observable, Consumer<T> onNext, Consumer<Throwable> onError) {
        dispose();
        disposable = observable
                .subscribeOn(RxSchedulerProvider.computation())
                .observeOn(RxSchedulerProvider.mainThread())
                .subscribe(onNext::accept, onError::accept);
    }
}
