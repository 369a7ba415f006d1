// Stand-in for the system UI library's blur checks (miuix.core.util.MiuiBlurUtils), handing on to the
// framework: the device supports blur when its compositor does, and the effect is on while the
// window manager allows cross-window blur (not disabled by settings or power saving).
package miuix.core.util;

import android.content.Context;
import android.os.SystemProperties;
import android.view.WindowManager;

public final class MiuiBlurUtils {
    private MiuiBlurUtils() {
    }

    public static boolean isEnable() {
        return SystemProperties.getBoolean("ro.surface_flinger.supports_background_blur", false);
    }

    public static boolean isEffectEnable(Context context) {
        return isEnable() && context.getSystemService(WindowManager.class).isCrossWindowBlurEnabled();
    }
}
