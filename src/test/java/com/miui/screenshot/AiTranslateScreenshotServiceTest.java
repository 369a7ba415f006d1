/*
 * Drives AiTranslateScreenshotService through raw binder transactions while Robolectric's main
 * looper is paused. It learns what the translation engine did from log lines under the tag
 * AiTranslationEngine. Transaction 1 starts translating after a delay, transaction 4 stops it, and
 * destroying the service stops any running translation and then releases the engine.
 */
package com.miui.screenshot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AiTranslateScreenshotServiceTest {
    private ServiceController<AiTranslateScreenshotService> controller;
    private IBinder binder;

    @Before
    public void bind() {
        // Only create runs; onBind is called directly to get the binder.
        controller = Robolectric.buildService(AiTranslateScreenshotService.class).create();
        binder = controller.get().onBind(new Intent());
    }

    @Test
    public void clientTransactionsStartAndStopTheTranslationAndDestroyReleasesIt() throws Exception {
        // Creating the service already puts it in the foreground, with notification id 1.
        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        assertEquals("AITSCN", notification.getChannelId());
        assertEquals(1, shadowOf(controller.get()).getLastForegroundNotificationId());

        transact(1);
        // The start is delayed: nothing is logged until the looper moves on.
        assertEquals(List.of(), engine());
        // 150 ms is enough for the queued start to run; the next test shows 100 ms is not.
        later(150);
        assertEquals(List.of("start"), engine());
        transact(1); // while translating: no second start
        later(150);
        transact(4);
        // later(0) runs the stop, which is posted with no delay.
        later(0);
        assertEquals(List.of("start", "stop"), engine());
        transact(1);
        later(150);
        controller.destroy();
        // Destroy during the second translation logs stop, then release.
        assertEquals(List.of("start", "stop", "start", "stop", "release"), engine());
    }

    @Test
    public void startStillQueuedAtDestroyDoesNothing() throws Exception {
        transact(1);
        // 100 ms leaves the start still queued. Destroy drops it, so advancing 150 ms afterwards
        // logs nothing but release.
        later(100);
        controller.destroy();
        later(150);
        assertEquals(List.of("release"), engine());
    }

    private void transact(int code) throws Exception {
        Parcel data = Parcel.obtain();
        // An empty parcel, no reply and flags 0: only the transaction code carries meaning.
        binder.transact(code, data, null, 0);
        data.recycle();
    }

    private static void later(long millis) {
        // idleFor moves the paused looper's clock forward and runs every task that falls due
        // within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** What the translation engine was asked to do, after opening its sessions. */
    private static List<String> engine() {
        // Keeps the text before the first colon and drops entries that begin with "open".
        return ShadowLog.getLogsForTag("AiTranslationEngine").stream().map(l -> l.msg.split(":")[0])
                .filter(m -> !m.startsWith("open")).collect(Collectors.toList());
    }
}
