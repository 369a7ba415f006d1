// Stand-in for the phone's AI translation engine (a system service, not rebuilt): it keeps each
// session's state and logs what it is asked to do; it translates nothing.
package aitranslation;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

public final class AiTranslationEngine {
    private static final String TAG = "AiTranslationEngine";

    private AiTranslationEngine() {
    }

    public static Session openSession(Context context, Bundle options) {
        Log.i(TAG, "open session for " + context.getPackageName() + ", options " + options);
        return new Session();
    }

    /** One translation session: idle, then translating, stopped, ..., and finally released. */
    public static final class Session {
        private static final int IDLE = 0;
        private static final int TRANSLATING = 1;
        private static final int STOPPED = 2;
        private static final int RELEASED = 3;

        private int state = IDLE;

        public void start(Bitmap screen, String sourceLanguage, String targetLanguage, boolean keepOriginal) {
            check();
            state = TRANSLATING;
            Log.i(TAG, "start: " + (screen == null ? "current screen" : screen.getWidth() + "x" + screen.getHeight())
                    + ", " + (sourceLanguage == null ? "auto" : sourceLanguage) + " -> "
                    + (targetLanguage == null ? "system language" : targetLanguage) + ", keepOriginal " + keepOriginal);
        }

        public void stop() {
            check();
            state = STOPPED;
            Log.i(TAG, "stop");
        }

        public void release() {
            state = RELEASED;
            Log.i(TAG, "release");
        }

        private void check() {
            if (state == RELEASED) {
                throw new IllegalStateException("session released");
            }
        }
    }
}
