/*
 * Robolectric checks for two support helpers. DeviceSupport treats a device tier property of
 * "middle" as a lite device. BackgroundOutline builds a view's outline from its laid-out
 * background, using the style's alpha or the alpha given to of.
 */
package com.miui.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;

import com.miui.support.cardview.BackgroundOutline;
import com.miui.support.drawable.DeviceSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class SupportTest {
    @Test
    public void middleTierDeviceIsLite() {
        // Robolectric serves this value to system property reads during this test.
        ShadowSystemProperties.override("ro.config.device_tier", "middle");
        assertTrue(DeviceSupport.isLiteDevice());
    }

    @Test
    public void outlineCopiesTheBackgroundWithTheStyleAlpha() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        view.setBackground(new ColorDrawable(Color.RED));
        activity.setContentView(view, new FrameLayout.LayoutParams(200, 100));
        // Laying out and drawing the view sets its background drawable's bounds to 200x100, and
        // the outline rectangle is expected to match them.
        view.layout(0, 0, 200, 100);
        view.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        // a style without backgroundOutlineAlpha leaves the default 1
        BackgroundOutline provider = new BackgroundOutline(activity, android.R.style.Theme);

        Outline outline = new Outline();
        provider.getOutline(view, outline);
        Rect rect = new Rect();
        outline.getRect(rect);
        assertEquals(new Rect(0, 0, 200, 100), rect);
        assertEquals(1f, outline.getAlpha(), 0f);
        // of(0.25f) yields a provider whose outlines carry alpha 0.25 in place of the style's
        // value.
        provider.of(0.25f).getOutline(view, outline);
        assertEquals(0.25f, outline.getAlpha(), 0f);

        Outline untouched = new Outline();
        // A new view with no background leaves the outline empty, with alpha 0.
        provider.getOutline(new View(activity), untouched);
        assertTrue(untouched.isEmpty());
        assertEquals(0f, untouched.getAlpha(), 0f);
    }
}
