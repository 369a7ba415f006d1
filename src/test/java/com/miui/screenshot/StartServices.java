/*
 * Runs both services end to end on the JVM and prints each step to stdout, without asserting
 * anything. The translation service gets transactions 1 and 4, each followed by 150 ms of looper
 * time, and is then destroyed. The interaction service gets a message for a JPEG written through
 * PictureProvider; the test then finds the window it added through the shadow window manager and
 * waits for loading to end. The FdShadows config keeps decoded descriptors open and makes dup
 * work, so EXIF can still be read after decoding.
 */
package com.miui.screenshot;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.screenshot.interact.FdShadows;
import com.miui.screenshot.interact.InteractImageService;
import com.miui.screenshot.interact.PictureProvider;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The start: both services, driven as the host drives them, print what they do. mvn -B test -Dtest=StartServices */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FdShadows.KeepOpenBitmapFactory.class, FdShadows.DupLinux.class})
public class StartServices {
    @Test
    public void start() throws Exception {
        // Sends log output to stdout, so the engine's log lines appear among the prints.
        ShadowLog.stream = System.out;

        System.out.println("== AiTranslateScreenshotService: bind, transaction 1, 150 ms, transaction 4, destroy");
        ServiceController<AiTranslateScreenshotService> translate =
                Robolectric.buildService(AiTranslateScreenshotService.class).create();
        IBinder binder = translate.get().onBind(new Intent());
        System.out.println("bound: " + binder.getClass().getSimpleName() + ", foreground notification on channel "
                + shadowOf(translate.get()).getLastForegroundNotification().getChannelId());
        // 150 ms after each code gives the delayed start time to run before stop arrives.
        for (int code : new int[] {1, 4}) {
            Parcel data = Parcel.obtain();
            binder.transact(code, data, null, 0);
            data.recycle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        }
        translate.destroy();

        System.out.println("== InteractImageService: bind, message 1 for a 40x20 JPEG with EXIF orientation 6");
        // Registers the provider under authority "pictures", so the service can open the file
        // written below.
        Robolectric.setupContentProvider(PictureProvider.class, "pictures");
        ServiceController<InteractImageService> interact = Robolectric.buildService(InteractImageService.class).create();
        Messenger messenger = new Messenger(interact.get().onBind(new Intent()));
        messenger.send(PictureProvider.message(PictureProvider.write(interact.get(), "shot.jpg", 40, 20, 6)));
        // Runs message handling, including adding the window.
        shadowOf(Looper.getMainLooper()).idle();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(
                interact.get().getSystemService(WindowManager.class))).getViews();
        // Child 0 is the picture, 1 the loading layer, and 2 a group whose first child holds the
        // tip text.
        ViewGroup window = (ViewGroup) windows.get(0);
        System.out.println("windows: " + windows.size() + ", each with a picture, a loading layer and the tip \""
                + ((TextView) ((ViewGroup) window.getChildAt(2)).getChildAt(0)).getText() + "\"");
        // Polls up to 250 times at 20 ms each, about 5 s, until the loading layer is no longer
        // visible, idling the looper each time.
        for (int i = 0; i < 250 && window.getChildAt(1).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Takes the bitmap from the picture view to print its size.
        Bitmap shown = ((BitmapDrawable) ((ImageView) window.getChildAt(0)).getDrawable()).getBitmap();
        System.out.println("the window shows a " + shown.getWidth() + "x" + shown.getHeight() + " picture, loading "
                + (window.getChildAt(1).getVisibility() == View.VISIBLE ? "still shown" : "hidden"));
        // If loading never ended within the wait, the service is destroyed with the loading layer
        // still shown.
        interact.destroy();
    }
}
