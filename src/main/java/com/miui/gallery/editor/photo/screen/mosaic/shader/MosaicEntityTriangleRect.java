/*
 * Builds a mosaic shader whose square blocks are each split along their top-left to bottom-right
 * diagonal into two flat-coloured triangles. The first pass samples two colours per block from the
 * stroke into two grids. The second fills every output pixel from its block's cell into a new
 * ARGB_8888 bitmap of the stroke's size. Each timing log measures from one start, so the values
 * are cumulative.
 */
package com.miui.gallery.editor.photo.screen.mosaic.shader;

import logging.Logger;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Shader;

public class MosaicEntityTriangleRect extends MosaicEntityRely {

    public MosaicEntityTriangleRect(String name, String iconPath) {
        super(name, iconPath, TYPE.TRIANGLE_RECT);
    }

    private static final String TAG = "MosaicEntityTriangleRect";

    @Override
    public MosaicShaderHolder generateShader(Bitmap stroke, float strokeWidth, Matrix matrix) {

        // Rounded because both loops step by whole pixels; strokeWidth 1 gives 36.
        int scale = Math.round(SIZE * strokeWidth);
        if (stroke.getWidth() < scale || stroke.getHeight() < scale) {
            BitmapShader shader = new BitmapShader(stroke, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            return new MosaicShaderHolder(shader, TYPE.TRIANGLE_RECT);
        }
        long start = System.currentTimeMillis();
        // One cell per block plus a spare row and column for partial edge blocks: an 80-pixel side
        // with scale 36 has blocks at 0, 36 and 72, which needs 80/36+1 = 3 cells.
        int[][] leftTopPixels = new int[stroke.getHeight() / scale + 1][stroke.getWidth() / scale + 1];
        int[][] rightBottomPixels = new int[stroke.getHeight() / scale + 1][stroke.getWidth() / scale + 1];
        Logger.e(TAG, "allocate cache costs %dms", System.currentTimeMillis() - start);

        for (int i = 0, x = 0; i < stroke.getHeight(); i += scale, x++) {
            for (int j = 0, y = 0; j < stroke.getWidth(); j += scale, y++) {
                int scalePoint1 = scale / 4;
                int pixer1X = j + scalePoint1;
                // In a partial edge block the offset can pass the edge, so the sample moves to the
                // midpoint between the block start and the edge. Example: width 80 and j 72 give
                // 81, which is out of range, so the x coordinate becomes 76.
                if (pixer1X >= stroke.getWidth()) {
                    pixer1X = (stroke.getWidth() + j) / 2;
                }
                int pixer1Y = i + scalePoint1;
                if (pixer1Y >= stroke.getHeight()) {
                    pixer1Y = (stroke.getHeight() + i) / 2;
                }
                int pixel1 = stroke.getPixel(pixer1X, pixer1Y);
                leftTopPixels[x][y] = pixel1;


                scalePoint1 = scale * 3 / 4;
                int pixer2X = j + scalePoint1;
                if (pixer2X >= stroke.getWidth()) {
                    pixer2X = (stroke.getWidth() + j) / 2;
                }
                int pixer2Y = i + scalePoint1;
                if (pixer2Y >= stroke.getHeight()) {
                    pixer2Y = (stroke.getHeight() + i) / 2;
                }
                int pixel2 = stroke.getPixel(pixer2X, pixer2Y);
                rightBottomPixels[x][y] = pixel2;

            }
        }
        Logger.e(TAG, "init cache costs %dms", System.currentTimeMillis() - start);

        // each block is split along its diagonal: pixels above it take the first sample, the rest the second
        int[] pixels = new int[stroke.getWidth() * stroke.getHeight()];
        // t and k are row and column offsets inside the block, and x and y are block row and
        // column. Each offset wraps to 0 after scale pixels and advances its block index.
        for (int i = 0, t = 0, x = 0; i < pixels.length; i += stroke.getWidth()) {
            for (int j = 0, k = 0, y = 0; j < stroke.getWidth(); j++) {
                // With scale 4, row offset 1 and column offset 3 gets the first sample; offsets 2
                // and 2 lie on the diagonal and get the second.
                if (t < k) {
                    pixels[i + j] = leftTopPixels[x][y];
                } else {
                    pixels[i + j] = rightBottomPixels[x][y];
                }
                if (++k == scale) {
                    k = 0;
                    y++;
                }
            }
            if (++t == scale) {
                t = 0;
                x++;
            }
        }
        Logger.e(TAG, "generate pixels costs %dms", System.currentTimeMillis() - start);
        Bitmap result = Bitmap.createBitmap(pixels, stroke.getWidth(), stroke.getHeight(),
                Bitmap.Config.ARGB_8888);
        Logger.e(TAG, "finish costs %dms", System.currentTimeMillis() - start);

        BitmapShader shader = new BitmapShader(result, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        return new MosaicShaderHolder(shader, TYPE.TRIANGLE_RECT);
    }
}
