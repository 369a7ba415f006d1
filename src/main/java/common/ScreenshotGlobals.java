package common;

import android.app.ActivityThread;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** What the screenshot parts share in the process: the application and a handler on the main thread. */
public final class ScreenshotGlobals {
    private static ScreenshotGlobals sInstance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ScreenshotGlobals(Context context) {
        this.context = context;
    }

    public static synchronized ScreenshotGlobals get() {
        Context app = ActivityThread.currentApplication();
        if (sInstance == null || sInstance.context != app) {
            sInstance = new ScreenshotGlobals(app);
        }
        return sInstance;
    }

    public Context getContext() {
        return context;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }
}
