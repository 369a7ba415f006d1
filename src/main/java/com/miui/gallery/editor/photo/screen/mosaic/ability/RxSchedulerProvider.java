/*
 * Supplies the two RxJava schedulers the mosaic ability code uses: the computation pool for
 * detection and the Android main thread for results.
 */
package com.miui.gallery.editor.photo.screen.mosaic.ability;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class RxSchedulerProvider {
    public static Scheduler computation() {
        return Schedulers.computation();
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
