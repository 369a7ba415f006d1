/*
 * Runs privacy detection through AbilityMosaicHandler. A MosaicAbility subclass logs which thread
 * detect runs on and the order of cancel and destroy, and a callback stores the boxes, type string
 * or error plus whether delivery came on the main thread. Tests poll with await, which also idles
 * Robolectric's paused main looper so results posted there get delivered. The file also checks
 * that SubscriptionHandler keeps only the newest subscription and how MosaicTypeParser turns codes
 * into names.
 */
package com.miui.gallery.editor.photo.screen.mosaic.ability;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.xiaomi.aicr.vision.VisionObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import detection.AbilityResult;
import detection.MosaicAbility;
import entity.EntityInfo;
import io.reactivex.rxjava3.subjects.PublishSubject;

@RunWith(RobolectricTestRunner.class)
public class PrivacyDetectionTest {
    /**
     * Filled by the ability overrides below, in call order, and compared whole after await
     * returns.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * These stay null until a callback runs, so await can poll them for completion.
     */
    private List<float[]> boxes;
    private String entityType;
    private String error;
    private boolean onMain;

    /** The engine, noting where detection runs and the order of cancel and destroy. */
    private final MosaicAbility ability = new MosaicAbility() {
        @Override
        public AbilityResult detect(Bitmap bitmap) {
            // A worker thread with no looper gets null from myLooper, which also counts as off
            // main.
            events.add(Looper.myLooper() == Looper.getMainLooper() ? "detect on main" : "detect off main");
            return super.detect(bitmap);
        }

        @Override
        public void cancel() {
            events.add("cancel");
            super.cancel();
        }

        @Override
        public void destroy() {
            events.add("destroy");
            super.destroy();
        }
    };

    private final PrivacyMosaicManager.PrivacyCallback callback = new PrivacyMosaicManager.PrivacyCallback() {
        @Override
        public void onSuccess(long startTime, List<float[]> result, String type) {
            // Set in both onSuccess and onError, so each test can check which thread delivered the
            // result.
            onMain = Looper.myLooper() == Looper.getMainLooper();
            boxes = result;
            entityType = type;
        }

        @Override
        public void onError(String message) {
            onMain = Looper.myLooper() == Looper.getMainLooper();
            error = message;
        }
    };

    /** White, with a dark line at rows 5-8 (x 10-29) and one at rows 15-19 (x 2-37). */
    private static Bitmap twoLines() {
        // 40 wide by 30 high, stored row by row at index y * 40 + x.
        int[] colors = new int[40 * 30];
        Arrays.fill(colors, 0xffffffff);
        for (int y = 0; y < 30; y++) {
            for (int x = 0; x < 40; x++) {
                // && binds tighter than ||, so this marks two separate rectangles, not one.
                if (y >= 5 && y <= 8 && x >= 10 && x <= 29 || y >= 15 && y <= 19 && x >= 2 && x <= 37) {
                    colors[y * 40 + x] = 0xff202020;
                }
            }
        }
        return Bitmap.createBitmap(colors, 40, 30, Bitmap.Config.ARGB_8888);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 s. Each round runs whatever detection has posted to
        // the main looper.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so a timeout fails with "timed out" instead of a later
        // null error.
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void detectsOffMainAndDeliversBoxesAndTypesOnMain() throws Exception {
        new AbilityMosaicHandler(ability).applyPrivacyMosaicAbility(twoLines(), "img", false, callback);
        await(() -> boxes != null);
        assertEquals(List.of("detect off main"), events);
        assertTrue(onMain);
        assertEquals(2, boxes.size());
        // Boxes are left, top, right, bottom, with right and bottom one past the last dark pixel.
        // Columns 10 to 29 give 10 and 30, and rows 5 to 8 give 5 and 9.
        assertArrayEquals(new float[]{10, 5, 30, 9}, boxes.get(0), 0f);
        assertArrayEquals(new float[]{2, 15, 38, 20}, boxes.get(1), 0f);
        // One type per box, joined by a comma.
        assertEquals("UNKNOWN,UNKNOWN", entityType);
    }

    @Test
    public void wechatDetectionDeliversTheWechatBoxAlone() throws Exception {
        // With the flag true, only the first line's box comes back.
        new AbilityMosaicHandler(ability).applyPrivacyMosaicAbility(twoLines(), "img", true, callback);
        await(() -> boxes != null);
        assertEquals(1, boxes.size());
        assertArrayEquals(new float[]{10, 5, 30, 9}, boxes.get(0), 0f);
    }

    @Test
    public void releaseCancelsThenDestroysAndLaterDetectionReachesOnError() throws Exception {
        AbilityMosaicHandler handler = new AbilityMosaicHandler(ability);
        // Released before any detection: the log shows cancel before destroy.
        handler.release();
        assertEquals(List.of("cancel", "destroy"), events);
        handler.applyPrivacyMosaicAbility(twoLines(), "img", false, callback);
        await(() -> error != null);
        assertTrue(onMain);
        // Detection on a destroyed engine still answers, on main, through onError with this
        // message, and onSuccess never runs.
        assertEquals("detection engine destroyed", error);
        assertNull(boxes);
    }

    @Test
    public void subscriptionHandlerKeepsOnlyTheLatestSubscription() throws Exception {
        SubscriptionHandler handler = new SubscriptionHandler();
        PublishSubject<String> first = PublishSubject.create();
        PublishSubject<String> second = PublishSubject.create();
        List<String> got = new ArrayList<>();
        handler.subscribe(first, got::add, e -> got.add("error " + e.getMessage()));
        // Subscribing may finish asynchronously, so the test waits for the observer before
        // subscribing again.
        await(first::hasObservers);
        handler.subscribe(second, got::add, e -> got.add("error " + e.getMessage()));
        await(second::hasObservers);
        // The second subscribe disposed the first.
        assertFalse(first.hasObservers());
        // "late" is dropped because first has no observer any more, so only "latest" arrives.
        first.onNext("late");
        second.onNext("latest");
        await(() -> got.size() == 1);
        second.onError(new IllegalStateException("boom"));
        await(() -> got.size() == 2);
        assertEquals(List.of("latest", "error boom"), got);
        // dispose drops the one remaining subscription.
        handler.dispose();
        assertFalse(second.hasObservers());
    }

    @Test
    public void typeParserMapsCodes() {
        // Codes 2 and 3 give ID and TEL; 99 and 0 both fall back to UNKNOWN.
        assertEquals("ID,TEL,UNKNOWN,UNKNOWN", MosaicTypeParser.parseEntityType(
                List.of(new EntityInfo(2), new EntityInfo(3), new EntityInfo(99), new EntityInfo(0))));
        assertEquals("UNKNOWN", MosaicTypeParser.parseEntityType(null));
        assertEquals("TEL,UNKNOWN", MosaicTypeParser.parseVisionType(
                List.of(new VisionObject(536870915), new VisionObject(3))));
        // For a null list, parseVisionType gives an empty string, while parseEntityType gives
        // "UNKNOWN".
        assertEquals("", MosaicTypeParser.parseVisionType(null));
    }
}
