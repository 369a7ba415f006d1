/*
 * Checks two things about the screen mosaic code: the order and names of the provider's mosaic
 * list, and how a privacy mosaic node turns received points into rectangles filled with a shader.
 * The first test reads the list from the shared provider manager. The second builds a shader from
 * the first listed entity over a gray bitmap and feeds five points to a node whose display rect
 * starts at (5, 6). It then records the canvas calls that draw makes.
 */
package com.miui.gallery.editor.photo.screen.mosaic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.miui.gallery.editor.photo.screen.core.ScreenProviderManager;
import com.miui.gallery.editor.photo.screen.mosaic.shader.MosaicData;
import com.miui.gallery.editor.photo.screen.mosaic.shader.MosaicEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MosaicNodeAndProviderTest {

    @Test
    public void providerListsPrivacyFirstThenNormalAndTriangleRect() {
        List<MosaicData> list = ScreenProviderManager.INSTANCE.getProvider(ScreenMosaicProvider.class).list();
        MosaicEntity.TYPE[] types = {MosaicEntity.TYPE.PRIVACY, MosaicEntity.TYPE.NORMAL, MosaicEntity.TYPE.TRIANGLE_RECT};
        assertEquals(types.length, list.size());
        for (int i = 0; i < types.length; i++) {
            // Names follow list position: index 0 expects "0" + 1 = "01", and the last entry
            // expects "03".
            assertEquals("0" + (i + 1), list.get(i).name);
            assertEquals(types[i], ((MosaicEntity) list.get(i)).getType());
        }
    }

    @Test
    public void privacyNodeFillsOneRectPerPairOfPointsWithItsShader() {
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        MosaicEntity privacy = (MosaicEntity) new ScreenMosaicProvider().list().get(0);
        Shader shader = privacy.generateShader(picture, 0.5f, new Matrix()).shader;

        PrivacyMosaicNode node = new PrivacyMosaicNode();
        node.setShader(shader);
        // The -5/-6 translate expected below comes from this left/top, so moving the rect changes
        // those strings.
        node.mDisplayBitmapRect.set(5, 6, 105, 106);
        // Consecutive points pair up into one rect: (10,20)-(30,40) and (50,60)-(70,80). The fifth
        // point (90,95) has no partner, so the count stays 2.
        float[] points = {10, 20, 30, 40, 50, 60, 70, 80, 90, 95};
        for (int i = 0; i < points.length; i += 2) {
            node.onReceivePosition(points[i], points[i + 1], false);
        }
        assertEquals(2, node.getCount());

        List<String> calls = new ArrayList<>();
        // Only translate and drawRect are overridden to record calls; every other Canvas call goes
        // to the real implementation.
        node.draw(new Canvas() {
            @Override
            public void translate(float dx, float dy) {
                calls.add("translate " + dx + " " + dy);
            }

            @Override
            public void drawRect(RectF rect, Paint paint) {
                assertTrue(paint.getShader() == shader && paint.getStyle() == Paint.Style.FILL);
                calls.add("rect " + rect.toShortString());
            }
        });
        // A translate is expected before each rect, not once for the whole draw.
        assertEquals(List.of("translate -5.0 -6.0", "rect [10.0,20.0][30.0,40.0]",
                "translate -5.0 -6.0", "rect [50.0,60.0][70.0,80.0]"), calls);
    }
}
