/*
 * Three directions, NONE, TOP and BOTTOM, with a cached Kotlin entry list returned by getEntries.
 */
package com.miui.gallery.editor.photo.penengine;

public enum TriangleDirection {
    NONE,
    TOP,
    BOTTOM;

    private static final kotlin.enums.EnumEntries<TriangleDirection> ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<TriangleDirection> getEntries() {
        return ENTRIES;
    }
}
