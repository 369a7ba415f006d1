package com.miui.gallery.editor.photo.screen.mosaic.shader;

import android.graphics.Shader;

/** A generated mosaic shader and the style it was made for. */
public class MosaicShaderHolder {
    public final Shader shader;
    public final MosaicEntity.TYPE type;

    public MosaicShaderHolder(Shader shader, MosaicEntity.TYPE type) {
        this.shader = shader;
        this.type = type;
    }
}
