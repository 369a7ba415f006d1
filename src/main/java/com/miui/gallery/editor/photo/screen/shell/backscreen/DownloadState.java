/*
 * Enumerates four states: idle, in progress, succeeded and failed.
 */
package com.miui.gallery.editor.photo.screen.shell.backscreen;

public enum DownloadState {
    IDLE,
    DOWNLOADING,
    SUCCESS,
    ERROR
}
