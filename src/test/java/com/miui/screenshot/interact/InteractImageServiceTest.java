/*
 * Drives InteractImageService under Robolectric by binding to it, sending it the host's thumbnail
 * message through a Messenger and checking the single window it adds to the WindowManager. The
 * service's background loads are held back rather than run: bind swaps its executor for one that
 * only queues each Runnable in loads, and load(index) later runs one on its own thread, joins it,
 * then drains the main looper so the UI updates it posted take effect. send likewise idles the
 * main looper after each message, so window checks see the state after the message was handled.
 * PictureProvider supplies both the origin file and the message, and assertSize reads the bitmap
 * shown by the window's first child.
 */
package com.miui.screenshot.interact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Messenger;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/**
 * The FdShadows classes listed here replace their framework counterparts for every test in this
 * class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FdShadows.KeepOpenBitmapFactory.class, FdShadows.DupLinux.class})
public class InteractImageServiceTest {
    private ServiceController<InteractImageService> controller;
    private Messenger messenger;
    // Runnables the service passed to its executor, in the order they were queued: index 0 belongs
    // to the first message sent in a test, and load(index) depends on that order.
    private final List<Runnable> loads = new ArrayList<>();

    @Before
    public void bind() {
        Robolectric.setupContentProvider(PictureProvider.class, "pictures");
        controller = Robolectric.buildService(InteractImageService.class).create();
        // onBind is called directly on the created service, and its binder is wrapped in a
        // Messenger, so send reaches the service the way a bound client would.
        messenger = new Messenger(controller.get().onBind(new Intent()));
        // the service's loads wait here, to run each on a loader thread when the test says
        ReflectionHelpers.setField(controller.get(), "executor",
                new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new SynchronousQueue<>()) {
                    // Because submit also goes through execute, any task the service hands to this
                    // pool lands in loads and runs only when a test calls load.
                    @Override
                    public void execute(Runnable load) {
                        loads.add(load);
                    }
                });
    }

    @Test
    public void thumbnailShowsWithLoadingAndTipUntilTheRotatedOriginArrives() throws Exception {
        send(PictureProvider.write(controller.get(), "shot.jpg", 40, 20, 6));
        ViewGroup window = onlyWindow();
        // Children are expected in this order: the image at 0, the loading view at 1 and the drag
        // tip at 2. assertSize and the visibility checks index them this way.
        assertEquals(3, window.getChildCount());
        assertSize(20, 10, window);
        assertEquals(View.VISIBLE, window.getChildAt(1).getVisibility());
        assertTrue(window.getChildAt(1) instanceof LoadingLayout);
        assertTrue(window.getChildAt(2) instanceof DragTipLayout);

        load(0);
        assertEquals(View.GONE, window.getChildAt(1).getVisibility());
        assertSize(20, 40, window);
    }

    @Test
    public void missingFileStopsTheLoadingAndKeepsTheThumbnail() throws Exception {
        send(Uri.parse("content://pictures/missing.jpg"));
        ViewGroup window = onlyWindow();
        load(0);
        assertEquals(View.GONE, window.getChildAt(1).getVisibility());
        assertSize(20, 10, window);
    }

    @Test
    public void lockedKeyguardShowsNothing() throws Exception {
        shadowOf(controller.get().getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        send(PictureProvider.write(controller.get(), "shot.jpg", 40, 20, 6));
        assertEquals(0, windows().size());
    }

    @Test
    public void secondMessageCancelsTheFirstLoadAndReplacesItsWindow() throws Exception {
        send(PictureProvider.write(controller.get(), "first.jpg", 40, 20, 6));
        send(PictureProvider.write(controller.get(), "second.jpg", 30, 30, 1));
        load(1);
        load(0);
        ViewGroup window = onlyWindow();
        assertEquals(View.GONE, window.getChildAt(1).getVisibility());
        assertSize(30, 30, window);
    }

    @Test
    public void destroyEndsTheLoaderPool() {
        ServiceController<InteractImageService> fresh = Robolectric.buildService(InteractImageService.class).create();
        ExecutorService pool = ReflectionHelpers.getField(fresh.get(), "executor");
        fresh.destroy();
        assertTrue(pool.isShutdown());
    }

    private void send(Uri origin) throws Exception {
        messenger.send(PictureProvider.message(origin));
        // Messenger.send only queues the message, so idling the main looper runs the service's
        // handling before the caller inspects windows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<View> windows() {
        WindowManager windowManager = controller.get().getSystemService(WindowManager.class);
        // The views added through the service's WindowManager, as recorded by Robolectric's window
        // manager shadow.
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }

    private ViewGroup onlyWindow() {
        assertEquals(1, windows().size());
        return (ViewGroup) windows().get(0);
    }

    // Runs one captured load off the main thread, waits for it to finish, then idles the main
    // looper to apply what it posted back. An index with no queued load throws
    // IndexOutOfBoundsException.
    private void load(int index) throws InterruptedException {
        Thread loader = new Thread(loads.get(index));
        loader.start();
        loader.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertSize(int width, int height, ViewGroup window) {
        Bitmap shown = ((BitmapDrawable) ((ImageView) window.getChildAt(0)).getDrawable()).getBitmap();
        // Comparing "WxH" strings makes a failure report both dimensions at once. The casts expect
        // child 0 to be an ImageView holding a BitmapDrawable.
        assertEquals(width + "x" + height, shown.getWidth() + "x" + shown.getHeight());
    }
}
