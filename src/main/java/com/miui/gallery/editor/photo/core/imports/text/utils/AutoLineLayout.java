package com.miui.gallery.editor.photo.core.imports.text.utils;

/** Holder of the text alignments the text editor offers. */
public final class AutoLineLayout {
    public enum TextAlignment {
        LEFT, CENTER, RIGHT
    }

    private AutoLineLayout() {
    }
}
