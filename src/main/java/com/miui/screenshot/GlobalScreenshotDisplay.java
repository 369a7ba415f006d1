package com.miui.screenshot;

/** The app's full screenshot preview; the interact image is not shown while it is up. */
public final class GlobalScreenshotDisplay {
    static volatile boolean sShowing;

    private GlobalScreenshotDisplay() {
    }

    public static boolean isScreenshotShowing() {
        return sShowing;
    }
}
