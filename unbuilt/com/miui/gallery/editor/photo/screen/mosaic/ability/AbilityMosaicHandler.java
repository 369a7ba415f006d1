package com.miui.gallery.editor.photo.screen.mosaic.ability;

import E3.e_2;
import E3.i_2;

import H3.b_2;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import detection.AbilityResult;
import detection.MosaicAbility;

/**
 * Runs mosaic detection for a bitmap and hands the resulting boxes and entity types to a callback.
 * release() must not be followed by further detection.
 */
public class AbilityMosaicHandler {
    private final MosaicAbility ability;

    public AbilityMosaicHandler(MosaicAbility ability) {
        this.ability = ability;
    }

    /**
     * When checkId is set and a WeChat box exists, only that box is returned and the general boxes
     * are dropped. If neither is present, the list is empty, not null.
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
        // Captured before detection starts, so the time the callback receives covers detection as
        // well as delivery.
        final long startTime = System.currentTimeMillis();
        e_2.<AbilityResult>c(emitter -> {
            // The same flag also makes collectAllBoxes prefer the WeChat box. Only the WeChat path
            // uses imageId.
            if (isWechat) {
                emitter.onNext(ability.detectWechat(bitmap, imageId));
            } else {
                emitter.onNext(ability.detect(bitmap));
            }
        }).j(RxSchedulerProvider.computation())
                .d(RxSchedulerProvider.mainThread())
                .a(new i_2<AbilityResult>() {
                    @Override
                    public void onSubscribe(b_2 disposable) {
                    }

                    @Override
                    public void onNext(AbilityResult abilityResult) {
                        List<float[]> allBoxes = collectAllBoxes(abilityResult, isWechat);
                        String entityType = MosaicTypeParser.parseEntityType(abilityResult.getEntityInfos());
                        if (callback != null) {
                            callback.onSuccess(startTime, allBoxes, entityType);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (callback != null) {
                            // The message may be null, and the callback must accept that.
                            callback.onError(throwable.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Order kept: pending work is cancelled before the ability is destroyed.
     */
    public void release() {
        ability.cancel();
        ability.destroy();
    }
}
