package com.miui.screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import aitranslation.AiTranslationEngine;

/** Starts, stops and releases the translation of the screen in a session of the AI translation engine. */
public class TranslateController {
    private final AiTranslationEngine.Session session;
    private boolean translating;
    private boolean released;

    /** Null options take the engine's defaults. */
    public TranslateController(Context context, Bundle options) {
        session = AiTranslationEngine.openSession(context, options);
    }

    /** A null screen is the one showing now; null languages are detected and the system's. */
    public void startTranslation(Bitmap screen, String sourceLanguage, String targetLanguage, boolean keepOriginal) {
        if (released || translating) {
            return;
        }
        session.start(screen, sourceLanguage, targetLanguage, keepOriginal);
        translating = true;
    }

    public void stopTranslation() {
        if (!translating) {
            return;
        }
        session.stop();
        translating = false;
    }

    public void release() {
        if (released) {
            return;
        }
        stopTranslation();
        session.release();
        released = true;
    }
}
