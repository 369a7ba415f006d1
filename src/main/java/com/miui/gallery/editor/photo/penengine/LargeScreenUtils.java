/*
 * Classes a screen as large when its smallest width reaches 600 dp, which holds in either
 * orientation.
 */
package com.miui.gallery.editor.photo.penengine;

import android.content.Context;

/** The large-screen check. */
public final class LargeScreenUtils {
    private static final int LARGE_SCREEN_MIN_WIDTH_DP = 600;

    private LargeScreenUtils() {
    }

    public static boolean isLargeScreen(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= LARGE_SCREEN_MIN_WIDTH_DP;
    }
}
