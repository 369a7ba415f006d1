/*
 * Callback with three events: a loaded shell entry, an integer progress update, or a failure
 * carrying a throwable and a boxed code that may be null.
 */
package com.miui.gallery.editor.photo.screen.shell.backscreen;

public interface ResourceCallback {
    void onSuccess(BackScreenShellEntry shellEntry);

    void onMessage(int progress);

    void onError(Throwable thr, Integer retCode);
}
