package utils;

import android.app.ActivityManager;
import android.content.Context;

/** Status bar facts. */
public final class StatusBarHelper {
    private StatusBarHelper() {
    }

    /** System UI (status bar, home, recents) is disabled while the device is in lock task mode. */
    public static boolean isSystemUiDisabled(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am.getLockTaskModeState() != ActivityManager.LOCK_TASK_MODE_NONE;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }
}
