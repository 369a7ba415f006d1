/*
 * Reads and writes ints and booleans in the private preferences file screenshot_preferences,
 * reached through the current application, so callers need no Context. Each call fetches the
 * SharedPreferences again.
 */
package utils;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

/** The app's shared preferences, reached without a Context. */
public final class PreferenceUtils {
    private static final String PREFERENCES_NAME = "screenshot_preferences";

    private PreferenceUtils() {
    }

    private static SharedPreferences preferences() {
        // Every call uses the same name and mode, so all reads and writes share one file.
        return ActivityThread.currentApplication().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        // apply updates memory at once and writes to disk later, reporting no result, so a failed
        // disk write goes unnoticed.
        preferences().edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }
}
