package utils;

import android.os.Handler;
import android.os.Looper;

/** The main-thread handler, and the local override that turns the clipboard copy off. */
public final class ColorUtils {
    public static boolean isClipboardOverridden;

    private ColorUtils() {
    }

    public static Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
