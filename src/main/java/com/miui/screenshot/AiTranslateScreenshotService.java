/*
 * Runs a bound service in the foreground and drives a TranslateController through messages handled
 * on the thread that created the service. onCreate builds the handler, controller and binder, and
 * hands the same handler and controller to the binder. onBind posts a notification and enters the
 * foreground before returning that binder. Message 1 attaches a controller to the binder, creating
 * one if none exists, then schedules message 2 for 150 ms later, which starts translation; message
 * 4 stops it. onDestroy releases the controller and clears all three fields.
 */
package com.miui.screenshot;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

public class AiTranslateScreenshotService extends Service {
    public static String channelId = "AITSCN";

    private ServiceHandler handler;
    private TranslateBinder binder;
    private TranslateController translator;

    @Override
    public IBinder onBind(Intent intent) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The channel id also serves as its visible name; creating a channel that already exists
        // with the same values does nothing, so repeated binds are harmless.
        notificationManager.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH));
        Notification notification = new Notification.Builder(this, channelId).setSmallIcon(R.drawable.fold_tips).build();
        // Foreground state must be entered before the binder is handed out, so the service keeps
        // running while a client holds it.
        startForeground(1, notification);
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created here, so the handler's looper is the thread running onCreate, which for a
        // service is its main thread.
        handler = new ServiceHandler(this);
        translator = new TranslateController(getApplicationContext(), null);
        binder = new TranslateBinder(getApplicationContext(), handler, translator);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (translator != null) {
            translator.release();
        }
        translator = null;
        binder = null;
        handler = null;
    }

    private static class ServiceHandler extends Handler {
        /**
         * Held weakly so delayed messages still queued cannot keep a destroyed service reachable.
         */
        private final WeakReference<AiTranslateScreenshotService> serviceRef;

        private ServiceHandler(AiTranslateScreenshotService service) {
            // Uses the looper of the constructing thread; construction must happen on a thread
            // that has one.
            super(Looper.myLooper());
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AiTranslateScreenshotService service = serviceRef.get();
            if (service == null) {
                Log.i("AiTranslateScreenshotService", "current service has been recycle");
                return;
            }
            switch (msg.what) {
                case 1:
                    if (service.translator == null) {
                        service.translator = new TranslateController(service.getApplicationContext(), null);
                    }
                    service.binder.attachTranslator(service.translator);
                    // The incoming message is recycled once handleMessage returns, so a copy
                    // carrying its fields is what gets re-sent.
                    Message requestMsg = Message.obtain(msg);
                    requestMsg.what = 2;
                    sendMessageDelayed(requestMsg, 150);
                    break;
                case 2:
                    // Checked again because the controller may be released and cleared during the
                    // 150 ms delay.
                    if (service.translator != null) {
                        service.translator.startTranslation(null, null, null, false);
                    }
                    break;
                case 4:
                    if (service.translator != null) {
                        service.translator.stopTranslation();
                    }
                    break;
            }
        }
    }
}
