package logging;

import android.util.Log;

import java.util.Locale;

/** Log helper: plain debug messages, and error messages with format arguments. */
public final class Logger {
    private Logger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String format, Object... args) {
        Log.e(tag, String.format(Locale.US, format, args));
    }
}
