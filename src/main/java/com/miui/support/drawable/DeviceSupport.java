/*
 * Decides on first call, from three DeviceUtils checks, whether the device counts as lite, then
 * caches the result for every later call.
 */
package com.miui.support.drawable;

import miuix.device.DeviceUtils;

public abstract class DeviceSupport {
    private static Boolean liteDeviceCache;

    public static boolean isLiteDevice() {
        if (liteDeviceCache == null) {
            liteDeviceCache = DeviceUtils.isMiuiLiteV2()
                    || DeviceUtils.isLiteV1StockPlus()
                    || DeviceUtils.isMiuiMiddle();
        }
        return liteDeviceCache;
    }
}
