/*
 * Checks views of the partial screenshot UI inside a Robolectric activity. It covers the root
 * view's key listener, which sees keys before the focused child, and marquee views that report
 * being focused without holding focus. It also covers both blur image widgets, which swap their
 * background between the original drawable and a transparent mask as blur is applied and removed.
 */
package com.miui.partialscreenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.miui.partialscreenshot.view.MarqueeButton;
import com.miui.partialscreenshot.view.MarqueeTextView;

import java.util.ArrayList;
import java.util.List;

import miuix.view.BlurableWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PartialScreenshotViewsTest {
    /**
     * JUnit makes a new test instance per test, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void keyEventsReachTheListenerBeforeTheViews() {
        PartialScreenshotRootView root = new PartialScreenshotRootView(activity);
        EditText child = new EditText(activity);
        root.addView(child);
        activity.setContentView(root);
        // Runs work posted while attaching, so the child can take focus.
        shadowOf(Looper.getMainLooper()).idle();
        child.requestFocus();
        List<Integer> heard = new ArrayList<>();
        List<Integer> reachedChild = new ArrayList<>();
        child.setOnKeyListener((v, keyCode, event) -> reachedChild.add(keyCode));
        // add always returns true, so every key code is recorded, and only BACK is reported as
        // handled.
        root.setKeyListener(event -> heard.add(event.getKeyCode()) && event.getKeyCode() == KeyEvent.KEYCODE_BACK);

        // BACK is handled by the listener, so dispatch returns true and the child's listener never
        // sees it.
        assertTrue(root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));

        assertEquals(List.of(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_A), heard);
        // KEYCODE_A was not handled, so it went on to the focused child.
        assertEquals(List.of(KeyEvent.KEYCODE_A), reachedChild);
    }

    @Test
    public void marqueeViewsCountAsFocusedWithoutFocus() {
        LinearLayout parent = new LinearLayout(activity);
        EditText focused = new EditText(activity);
        View[] marquees = {new MarqueeButton(activity), new MarqueeTextView(activity)};
        parent.addView(focused);
        for (View v : marquees) {
            parent.addView(v);
        }
        activity.setContentView(parent);
        // Focus goes to the EditText, so the marquee views have none.
        focused.requestFocus();
        for (View v : marquees) {
            assertFalse(v.hasFocus());
            assertTrue(v.isFocused());
        }
    }

    @Test
    public void blurViewsBackgroundFollowsTheAppliedState() {
        // Both BlurImageView classes, from two packages, must pass the same checks.
        View[] views = {new BlurImageView(activity),
                new com.miui.screenshot.base.widget.BlurImageView(activity)};
        for (View view : views) {
            BlurableWidget widget = (BlurableWidget) view;
            ColorDrawable red = new ColorDrawable(Color.RED);
            view.setBackground(red);
            // asked for at start, but this machine's compositor has no blur
            assertFalse(widget.isSupportBlur());
            assertFalse(widget.isApplyBlur());

            // Blur is applied only once it is both supported and enabled.
            widget.setSupportBlur(true);
            widget.setEnableBlur(true);
            assertTrue(widget.isApplyBlur());
            Drawable mask = view.getBackground();
            // While blur is applied, the background is swapped for a transparent ColorDrawable.
            assertEquals(Color.TRANSPARENT, ((ColorDrawable) mask).getColor());

            widget.applyBlur(false);
            assertFalse(widget.isApplyBlur());
            // Removing blur restores the original red drawable object, not a copy.
            assertSame(red, view.getBackground());
            widget.setEnableBlur(false);
            // applyBlur(true) has no effect while blur is disabled.
            widget.applyBlur(true);
            assertFalse(widget.isApplyBlur());
            assertSame(red, view.getBackground());
            widget.setEnableBlur(true);
            // Re-enabling applies blur again and brings back the same mask instance as before.
            assertSame(mask, view.getBackground());
        }
    }
}
