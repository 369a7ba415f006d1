package com.miui.gallery.editor.photo.screen.mosaic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.gallery.editor.photo.screen.core.ScreenProviderManager;
import com.miui.gallery.editor.photo.screen.mosaic.shader.MosaicData;
import com.miui.gallery.editor.photo.screen.mosaic.shader.MosaicEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MosaicNodeAndProviderTest {

    @Test
    public void providerListsPrivacyFirstAndAdapterShowsAndSelectsThem() {
        ScreenMosaicProvider provider = ScreenProviderManager.INSTANCE.getProvider(ScreenMosaicProvider.class);
        List<MosaicData> list = new ArrayList<>(provider.list());
        MosaicEntity.TYPE[] types = {MosaicEntity.TYPE.PRIVACY, MosaicEntity.TYPE.NORMAL, MosaicEntity.TYPE.TRIANGLE_RECT};
        for (int i = 0; i < types.length; i++) {
            assertEquals("0" + (i + 1), list.get(i).name);
            assertEquals(types[i], ((MosaicEntity) list.get(i)).getType());
        }

        Context context = RuntimeEnvironment.getApplication();
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        MosaicAdapter adapter = new MosaicAdapter(context, list, 0);
        int[] clicked = {-1};
        adapter.setOnItemClickListener((parent, view, position) -> {
            assertEquals(recyclerView, parent);
            clicked[0] = position;
            return true;
        });
        recyclerView.setAdapter(adapter);
        layout(recyclerView);
        assertEquals(3, recyclerView.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertNotNull(((ImageView) recyclerView.getChildAt(i)).getDrawable());
        }
        assertTrue(recyclerView.getChildAt(0).isSelected());

        recyclerView.getChildAt(2).performClick();
        assertEquals(2, clicked[0]);
        adapter.setSelection(2);
        layout(recyclerView);
        assertFalse(recyclerView.getChildAt(0).isSelected());
        assertTrue(recyclerView.getChildAt(2).isSelected());
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 600, 100);
    }

    @Test
    public void privacyNodeFillsOneRectPerPairOfPointsWithItsShader() {
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        MosaicEntity privacy = (MosaicEntity) new ScreenMosaicProvider().list().get(0);
        Shader shader = privacy.generateShader(picture, 0.5f, new Matrix()).shader;

        PrivacyMosaicNode node = new PrivacyMosaicNode();
        node.setShader(shader);
        node.mDisplayBitmapRect.set(5, 6, 105, 106);
        float[] points = {10, 20, 30, 40, 50, 60, 70, 80, 90, 95};
        for (int i = 0; i < points.length; i += 2) {
            node.onReceivePosition(points[i], points[i + 1], false);
        }
        assertEquals(2, node.getCount());

        List<String> calls = new ArrayList<>();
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
        assertEquals(List.of("translate -5.0 -6.0", "rect [10.0,20.0][30.0,40.0]",
                "translate -5.0 -6.0", "rect [50.0,60.0][70.0,80.0]"), calls);
    }
}
