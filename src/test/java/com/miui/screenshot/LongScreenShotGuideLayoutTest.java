/*
 * Inflates the long screenshot guide layout at 1080x2000, then checks how updateGuidePosition
 * sizes and shifts the arrow image and the text. The region used lies near the right edge. A
 * second test checks that fadeGuide animates both views to the given alpha.
 */
package com.miui.screenshot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LongScreenShotGuideLayoutTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private LongScreenShotGuideLayout inflateLaidOut() {
        LongScreenShotGuideLayout guide = (LongScreenShotGuideLayout) LayoutInflater.from(context)
                .inflate(R.layout.long_screenshot_guide_layout, null);
        // Exact measure and layout give the views real sizes before they are positioned.
        guide.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        guide.layout(0, 0, 1080, 2000);
        return guide;
    }

    @Test
    public void placesArrowAndTextLeftOfTheRegion() {
        LongScreenShotGuideLayout guide = inflateLaidOut();
        ImageView image = guide.findViewById(R.id.guide_imageview);
        TextView text = guide.findViewById(R.id.guide_textview);
        int gap = context.getResources().getDimensionPixelSize(R.dimen.long_screenshot_guide_gap);
        Rect bounds = image.getDrawable().getBounds();

        // The region spans x 900 to 1000 and y 300 to 1300, so it is 1000 tall, on a screen 1080
        // wide.
        guide.updateGuidePosition(new Rect(900, 300, 1000, 1300), 1080);

        // The image moves left by the distance from the region's left to the screen's right edge,
        // plus a gap: -(180 + gap).
        int imageX = -(1080 - 900 + gap);
        // The image is as tall as the region (1000), with width scaled from the drawable's aspect
        // by 0.4. A 100x200 drawable gives 100 * 0.4 / 200 * 1000 = 200.
        int width = (int) (bounds.width() * 0.4f / bounds.height() * 1000);
        assertEquals(1000, image.getLayoutParams().height);
        // The float and integer forms must agree, so the drawable's size gives no rounding
        // difference.
        assertEquals(bounds.width() * 400 / bounds.height(), width);
        assertEquals(width, image.getLayoutParams().width);
        assertEquals(imageX, image.getTranslationX(), 0f);
        assertEquals(300f, image.getTranslationY(), 0f);
        // The text sits further left, by the image width and another gap.
        assertEquals(imageX - width - gap, text.getTranslationX(), 0f);
        assertEquals(300f, text.getTranslationY(), 0f);
        // The text may use the room left of its own position: 1080 + imageX - width - 2 * gap.
        assertEquals(1080 + imageX - width - 2 * gap, text.getMaxWidth());
    }

    @Test
    public void fadesTextAndArrow() {
        LongScreenShotGuideLayout guide = inflateLaidOut();
        guide.fadeGuide(0f);
        // 300 ms of looper time is enough for the fade to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0f, guide.findViewById(R.id.guide_textview).getAlpha(), 0f);
        assertEquals(0f, guide.findViewById(R.id.guide_imageview).getAlpha(), 0f);
    }
}
