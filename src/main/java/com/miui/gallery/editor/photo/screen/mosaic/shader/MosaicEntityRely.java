/*
 * Shared base for block mosaics: SIZE times the stroke width is the block edge subclasses use.
 */
package com.miui.gallery.editor.photo.screen.mosaic.shader;

public abstract class MosaicEntityRely extends MosaicEntity {

    protected static final String TAG = "MosaicEntityRely";
    protected static final float SIZE = 36f;

    public MosaicEntityRely(String name, String iconPath, TYPE type) {
        super(name, iconPath, type);
    }


}
