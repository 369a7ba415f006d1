/*
 * Runs privacy detection on a bitmap through the injected MosaicAbility and reports the result to
 * a PrivacyCallback. Detection runs on the computation scheduler, and the result is delivered on
 * the Android main thread. The isWechat flag picks two things: the detector call (detectWechat
 * with the image id, or detect) and how boxes are collected from the AbilityResult. The callback
 * gets the box list and a comma-joined entity type string built by MosaicTypeParser. release()
 * cancels the ability and then destroys it.
 */
package com.miui.gallery.editor.photo.screen.mosaic.ability;

import android.graphics.Bitmap;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import detection.AbilityResult;
import detection.MosaicAbility;

public class AbilityMosaicHandler {
    private final MosaicAbility ability;

    public AbilityMosaicHandler(MosaicAbility ability) {
        this.ability = ability;
    }

    /**
     * Returns a new list, never null. If checkId is set and a WeChat box exists, the list holds
     * only that box. Otherwise it holds every box from getBoxes(), or nothing when that is null.
     */
    private List<float[]> collectAllBoxes(AbilityResult result, boolean checkId) {
        List<float[]> allBoxes = new ArrayList<>();
        if (checkId && result.getWechatBox() != null) {
            allBoxes.add(result.getWechatBox());
        } else if (result.getBoxes() != null) {
            allBoxes.addAll(result.getBoxes());
        }
        return allBoxes;
    }

    public void applyPrivacyMosaicAbility(Bitmap bitmap, String imageId, boolean isWechat,
            PrivacyMosaicManager.PrivacyCallback callback) {
        // Captured before subscribing and passed unchanged to onSuccess, so the callback receives
        // the time detection was requested, not the time the result arrived.
        final long startTime = System.currentTimeMillis();
        Observable.<AbilityResult>create(emitter -> {
            if (isWechat) {
                emitter.onNext(ability.detectWechat(bitmap, imageId));
            } else {
                emitter.onNext(ability.detect(bitmap));
            }
        }).subscribeOn(RxSchedulerProvider.computation())
                .observeOn(RxSchedulerProvider.mainThread())
                .subscribe(new Observer<AbilityResult>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(AbilityResult abilityResult) {
                        List<float[]> allBoxes = collectAllBoxes(abilityResult, isWechat);
                        String entityType = MosaicTypeParser.parseEntityType(abilityResult.getEntityInfos());
                        // The callback is optional; with null, the result is computed and dropped.
                        if (callback != null) {
                            callback.onSuccess(startTime, allBoxes, entityType);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (callback != null) {
                            // Only the throwable's message reaches the callback.
                            callback.onError(throwable.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void release() {
        // Cancel runs before destroy, so running work is asked to stop before the ability is torn
        // down.
        ability.cancel();
        ability.destroy();
    }
}
