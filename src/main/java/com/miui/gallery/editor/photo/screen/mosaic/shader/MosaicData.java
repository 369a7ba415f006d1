/*
 * Abstract base pairing a display name with an icon path, both fixed at construction; toString
 * prints both.
 */
package com.miui.gallery.editor.photo.screen.mosaic.shader;

public abstract class MosaicData {

    public final String iconPath;

    public final String name;

    public MosaicData(String name, String iconPath) {
        this.iconPath = iconPath;
        this.name = name;
    }

    @Override
    public String toString() {
        return "MosaicData{" +
                "iconPath='" + iconPath + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
