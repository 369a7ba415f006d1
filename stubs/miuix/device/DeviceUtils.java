// Stand-in for the system UI library's device tiers (miuix.device.DeviceUtils). A phone's tier is a
// fact of its build; here it is read from the system property ro.config.device_tier
// ("lite_v2", "lite_v1_stock_plus" or "middle"). A machine that sets none is a full device.
package miuix.device;

import android.os.SystemProperties;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static boolean isMiuiLiteV2() {
        return isTier("lite_v2");
    }

    public static boolean isLiteV1StockPlus() {
        return isTier("lite_v1_stock_plus");
    }

    public static boolean isMiuiMiddle() {
        return isTier("middle");
    }

    private static boolean isTier(String tier) {
        return tier.equals(SystemProperties.get("ro.config.device_tier"));
    }
}
