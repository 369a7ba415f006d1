/*
 * Pixelates by shrinking the stroke by the block size, then enlarging it back without filtering,
 * so each shrunk pixel becomes a flat square.
 */
package com.miui.gallery.editor.photo.screen.mosaic.shader;

import logging.Logger;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Shader;

public class MosaicEntityNormal extends MosaicEntityRely {

    public MosaicEntityNormal(String name, String iconPath, TYPE pType) {
        super(name, iconPath, pType);
    }

    @Override
    public MosaicShaderHolder generateShader(Bitmap stroke, float strokeWidth, Matrix matrix) {
        Logger.d(TAG, "MosaicEntityNormal  generateShader.");
        float scale = SIZE * strokeWidth;
        // A bitmap smaller than one block is used as-is.
        if (stroke.getWidth() < scale || stroke.getHeight() < scale) {
            BitmapShader shader = new BitmapShader(stroke, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            return new MosaicShaderHolder(shader, type);
        }
        int width = Math.round(stroke.getWidth() / scale);
        int height = Math.round(stroke.getHeight() / scale);
        Bitmap bitmap = Bitmap.createScaledBitmap(stroke, width, height, false);
        // Example: a 730x360 stroke with scale 36 shrinks to 20x10 and grows to 720x360. Rounding
        // can change the size, and CLAMP repeats the edge pixels past it.
        bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), false);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        return new MosaicShaderHolder(shader, type);
    }
}
