/*
 * Checks the bitmaps that mosaic entities put into their shaders, read back through reflection on
 * the shader's mBitmap field. At scale 0.5, a 72x72 input becomes flat 18 px blocks. A 10x10 input
 * comes back as the same object. The triangle-rect entity splits each block along its diagonal,
 * and the expected pixels are worked out from the source.
 */
package com.miui.gallery.editor.photo.screen.mosaic.shader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MosaicEntityTest {

    /** A bitmap whose pixels all differ. */
    private static Bitmap distinct(int width, int height) {
        int[] colors = new int[width * height];
        for (int i = 0; i < colors.length; i++) {
            // OR-ing in 0xff000000 keeps every pixel opaque whatever the product sets in the top
            // byte.
            colors[i] = 0xff000000 | (i * 0x010203);
        }
        return Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
    }

    private static Bitmap shaderBitmap(MosaicShaderHolder holder) {
        // mBitmap is read by reflection because the holder exposes only the shader.
        return ReflectionHelpers.getField(holder.shader, "mBitmap");
    }

    @Test
    public void normalTurnsBitmapIntoFlatBlocksOfItsType() {
        // Built with type PRIVACY, which the holder is expected to carry back.
        MosaicShaderHolder holder = new MosaicEntityNormal("01", "icon", MosaicEntity.TYPE.PRIVACY)
                .generateShader(distinct(72, 72), 0.5f, new Matrix());
        assertEquals(MosaicEntity.TYPE.PRIVACY, holder.type);
        Bitmap result = shaderBitmap(holder);
        assertEquals(72, result.getWidth());
        assertEquals(72, result.getHeight());
        // 18 px blocks: each one flat, neighbours different.
        for (int y = 0; y < 72; y++) {
            for (int x = 0; x < 72; x++) {
                // x / 18 * 18 rounds down to the block origin: x = 25 gives 18, so pixel (25, y)
                // must match (18, y / 18 * 18).
                assertEquals(result.getPixel(x / 18 * 18, y / 18 * 18), result.getPixel(x, y));
            }
        }
        // Adjacent blocks must differ, so a result that is flat across the whole bitmap fails.
        assertNotEquals(result.getPixel(0, 0), result.getPixel(18, 0));
        assertNotEquals(result.getPixel(0, 0), result.getPixel(0, 18));
    }

    @Test
    public void tooSmallBitmapIsLeftAsIs() {
        Bitmap small = distinct(10, 10);
        MosaicShaderHolder holder = new MosaicEntityNormal("02", "icon", MosaicEntity.TYPE.NORMAL)
                .generateShader(small, 0.5f, new Matrix());
        // assertSame: the same Bitmap instance is expected, not an equal copy.
        assertSame(small, shaderBitmap(holder));
    }

    @Test
    public void triangleRectSplitsBlocksAlongTheirDiagonal() {
        // 4 px blocks over 10 px: the last block is partial and samples the middle of what is left.
        Bitmap source = distinct(10, 10);
        MosaicShaderHolder holder = new MosaicEntityTriangleRect("03", "icon")
                .generateShader(source, 4 / 36f, new Matrix());
        assertEquals(MosaicEntity.TYPE.TRIANGLE_RECT, holder.type);
        Bitmap result = shaderBitmap(holder);
        for (int y = 0; y < 10; y++) {
            for (int x = 0; x < 10; x++) {
                int bx = x / 4 * 4;
                int by = y / 4 * 4;
                // Pixels above the diagonal (row offset below column offset) take offset 1 in the
                // block, the rest take offset 3. For (2, 1) in block 0, 1 < 2 gives offset 1, so
                // sample (1, 1).
                int offset = y % 4 < x % 4 ? 1 : 3;
                int expected = source.getPixel(sample(bx, offset), sample(by, offset));
                assertEquals("pixel " + x + "," + y, expected, result.getPixel(x, y));
            }
        }
    }

    private static int sample(int start, int offset) {
        // Past the 10 px edge, the middle of the partial block is used: block 8 with offset 3
        // gives 11, so (10 + 8) / 2 = 9.
        return start + offset < 10 ? start + offset : (10 + start) / 2;
    }
}
