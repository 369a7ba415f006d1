package com.miui.gallery.editor.photo.screen.mosaic.shader;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * A mosaic style: turns the picture under a stroke into the shader the stroke is painted with.
 */
public abstract class MosaicEntity extends MosaicData {

    public enum TYPE {
        NORMAL, TRIANGLE_RECT, PRIVACY
    }

    protected final TYPE type;

    public MosaicEntity(String name, String iconPath, TYPE type) {
        super(name, iconPath);
        this.type = type;
    }

    public TYPE getType() {
        return type;
    }

    public abstract MosaicShaderHolder generateShader(Bitmap stroke, float strokeWidth, Matrix matrix);
}
