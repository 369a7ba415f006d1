/*
 * Enumerates touch regions: center, four corners, four side centers, and outside bounds.
 */
package com.miui.partialscreenshot.shape;

public enum TouchAreaEnum {
    CENTER,
    LEFT_TOP,
    RIGHT_TOP,
    LEFT_BOTTOM,
    RIGHT_BOTTOM,
    OUT_OF_BOUNDS,
    CENTER_LEFT,
    CENTER_TOP,
    CENTER_RIGHT,
    CENTER_BOTTOM
}
