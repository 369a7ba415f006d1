/*
 * Keeps a shell resource id cached in preferences in step with a cloud settings module.
 * checkIfRefreshCloudData runs on a background executor and is throttled by a stored timestamp to
 * one attempt an hour. It parses the module text as ShellResourceCloudData. When the cloud version
 * is newer and a positive id matches this device and color, it stores the id and version and sets
 * an update flag. Other code reads the id through getResourceIdFromPreference. The flag stays set
 * until clearForceDownloadForUpdate resets it.
 */
package com.miui.gallery.editor.photo.screen.shell.res;

import json.GsonUtils;

import util.PreferenceUtils;
import util.ColorUtils;

import thread.BackgroundExecutor;

import log.Logger;

import android.content.Context;
import android.os.Build;
import android.provider.MiuiSettings;
import android.text.TextUtils;

public class ShellResourceCloudDataManager {

    private static final String TAG = "ShellResourceCloudDataM";
    /**
     * One hour: 60 * 60 * 1000 = 3,600,000 ms.
     */
    private static final long MIN_REFRESH_MILL_SECOND = 60 * 60 * 1000;

    private static final String CLOUD_DATA_SHELL_MODULE_NAME = "screenshot_shell_resource";

    private static final String KEY_SHELL_RESOURCE_ID = "key_shell_resource_id";
    private static final String KEY_SHELL_RESOURCE_VERSION = "key_shell_resource_version";
    private static final String KEY_SHELL_RESOURCE_UPDATED = "key_shell_resource_update";

    private static final String KEY_RESOURCE_REFRESH_TIME = "key_resource_refresh_time";

    public static void checkIfRefreshCloudData(final Context context) {
        BackgroundExecutor.getInstance().submit(task -> {
            long lastRefreshTime = PreferenceUtils.getLong(KEY_RESOURCE_REFRESH_TIME, 0L);
            long currentTime = System.currentTimeMillis();
            // Taking the absolute difference also skips when the clock has moved backwards by less
            // than an hour. A gap of 1,800,000 ms is below 3,600,000, so nothing is fetched.
            if (Math.abs(currentTime - lastRefreshTime) < MIN_REFRESH_MILL_SECOND) {
                Logger.info(TAG, "checkIfRefreshCloudData => skip update cloudData because of update time threshold");
                return null;
            }
            // The timestamp is saved before fetching, so a failed fetch or parse still blocks
            // retries for an hour.
            PreferenceUtils.putLong(KEY_RESOURCE_REFRESH_TIME, currentTime);
            MiuiSettings.SettingsCloudData.CloudData cloudData = MiuiSettings.SettingsCloudData.getCloudDataSingle(context.getContentResolver(), CLOUD_DATA_SHELL_MODULE_NAME
                    , null, null, false);
            // The cloud data's toString output is used as the JSON text to parse.
            if (cloudData != null && !TextUtils.isEmpty(cloudData.toString())) {
                try {
                    ShellResourceCloudData shellResourceCloudData = GsonUtils.fromJson(cloudData.toString(), ShellResourceCloudData.class);
                    if (shellResourceCloudData != null) {
                        //需要的话，直接更新缓存的资源Id即可
                        int oldVersion = PreferenceUtils.getInt(KEY_SHELL_RESOURCE_VERSION, 0);
                        // Only a strictly newer version is considered, and the stored version
                        // defaults to 0. Because the version is saved only when an id is found, a
                        // version with no match for this device is checked again on later
                        // refreshes.
                        if (oldVersion < shellResourceCloudData.getResourceVersion()) {
                            String currentColor = ColorUtils.getDeviceColor();
                            long shellResourceId = shellResourceCloudData.getResourceIdByDeviceAndColor(Build.DEVICE, currentColor);
                            // The lookup returns -1 when nothing matches; requiring a value above
                            // 0 also rejects an id of 0.
                            if (shellResourceId > 0) {
                                Logger.info(TAG, "update shell resource from cloudData");
                                PreferenceUtils.putLong(KEY_SHELL_RESOURCE_ID, shellResourceId);
                                PreferenceUtils.putInt(KEY_SHELL_RESOURCE_VERSION, shellResourceCloudData.getResourceVersion());
                                PreferenceUtils.putBoolean(KEY_SHELL_RESOURCE_UPDATED, true);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure is only logged, and no preference besides the refresh time
                    // changes.
                    Logger.error(TAG, "checkIfRefreshCloudData error -> %s", e.getMessage());
                }
            }

            return null;
        });
    }

    public static long getResourceIdFromPreference() {
        // Long.MIN_VALUE means no id has been stored yet, which callers can tell apart from the
        // positive ids written by the refresh.
        return PreferenceUtils.getLong(KEY_SHELL_RESOURCE_ID, Long.MIN_VALUE);
    }

    public static boolean needForceDownloadForUpdate() {
        // True from a successful refresh until clearForceDownloadForUpdate is called.
        return PreferenceUtils.getBoolean(KEY_SHELL_RESOURCE_UPDATED, false);
    }

    public static void clearForceDownloadForUpdate() {
        PreferenceUtils.putBoolean(KEY_SHELL_RESOURCE_UPDATED, false);
    }
}
