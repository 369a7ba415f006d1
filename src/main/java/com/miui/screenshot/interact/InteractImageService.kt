/*
 * A bound service that takes a screenshot request over a Messenger, shows a decoded thumbnail
 * through an InteractController and then loads the full-size image in the background. The
 * main-thread handler accepts messages with what == 1 and passes their Bundle to processBundle.
 * processBundle ignores the request while the keyguard is locked or a screenshot display is
 * showing, and otherwise builds a new controller. Each request cancels any earlier OriginPicTask
 * before starting a new one. That task opens the Uri, decodes the image, rotates it by EXIF
 * orientation and hands it to whatever presenter is current at that moment.
 */
package com.miui.screenshot.interact

import android.app.KeyguardManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.res.AssetFileDescriptor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.util.Slog
import com.miui.screenshot.GlobalScreenshotDisplay
import common.ScreenshotGlobals
import java.io.FileDescriptor
import java.io.FileNotFoundException
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class InteractImageService : Service() {
    /**
     * The handler runs on the main looper, so processBundle and controller creation happen on the
     * UI thread. Messages with any other what code are ignored.
     */
    private var messageHandler: Handler? = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                // Each accepted message overwrites the saved reply Messenger with its own
                // sender's.
                clientMessenger = msg.replyTo
                processBundle(msg.data)
            }
        }
    }
    private var clientMessenger: Messenger? = null
    private var presenter: InteractController? = null
    private var originPicTask: OriginPicTask? = null
    /**
     * This reference is handed to the controller in place of this. It becomes null after
     * onDestroy, so a controller built later would receive null.
     */
    private var serviceRef: WeakReference<InteractImageService>? = null

    private fun isKeyguardFree(): Boolean {
        val keyguardManager = applicationContext.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        return (!keyguardManager.isKeyguardLocked
                && !GlobalScreenshotDisplay.isScreenshotShowing())
    }
    private fun processBundle(data: Bundle?) {
        if (!isKeyguardFree()) {
            return
        }
        if (data != null) {
            var fileName: String?
            val timeStamp: Long
            val thumbnail: ByteArray
            // A missing Uri aborts the whole request before the thumbnail is read.
            val originPicUri: Uri = data.getParcelable("originPicUri") ?: return
            fileName = data.getString("fileName")
            timeStamp = data.getLong("timestamp")
            // The thumbnail key is required, and a missing array throws a NullPointerException
            // here.
            thumbnail = data.getByteArray("thumbnail")!!
            val topActivity: String = data.getString("topActivity", "")
            var bitmap: Bitmap?
            bitmap = BitmapFactory.decodeByteArray(
                    thumbnail,
                    0,
                    thumbnail.size
            )
            Slog.d("InteractImageService", "originUri=$originPicUri,fileName=$fileName,timestamp=$timeStamp,topActivity=$topActivity")
            // If the thumbnail bytes fail to decode, no new controller is made, but the origin
            // task below still starts. It then delivers to the previous presenter, or does nothing
            // if there is none.
            if (bitmap != null) {
                var presenter = InteractController(serviceRef?.get(), ScreenshotGlobals.get())
                this.presenter = presenter
                presenter.setTopActivity(topActivity)
                this.presenter?.showThumbnail(bitmap, fileName, timeStamp)
            }
            // Cancelling only sets a flag. A task that is already decoding runs to the end but
            // drops its bitmap.
            if (originPicTask != null) {
                originPicTask?.cancel()
            }
            originPicTask = OriginPicTask(originPicUri)
            executor.execute(originPicTask)
        }
    }

    private var rejectHandler: RejectedExecutionHandler = ThreadPoolExecutor.DiscardPolicy()
    /**
     * There is 1 core thread and up to 10 threads, with idle extras kept for 3 seconds. The
     * SynchronousQueue holds no backlog, so when all 10 threads are busy, DiscardPolicy silently
     * drops the new task.
     */
    private val executor: ExecutorService = ThreadPoolExecutor(
            1,
            10,
            3L,
            TimeUnit.SECONDS,
            SynchronousQueue<Runnable>(),
            rejectHandler
    )

    /**
     * The EXIF orientation is read from the same descriptor the bitmap was decoded from. For
     * example, ORIENTATION_ROTATE_90 rotates a 1080x1920 bitmap into a 1920x1080 one. Flips and
     * other values map to 0 and return the input unchanged, and null input returns null.
     */
    fun rotateBitmap(bitmap: Bitmap?, fileDescriptor: FileDescriptor): Bitmap? {
        val orientation: Int
        var source: Bitmap = bitmap ?: return bitmap
        orientation = try {
            ExifInterface(fileDescriptor).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
        } catch (e: IOException) {
            Slog.e("InteractImageService", "rotateBitmapByDegree", e)
            // An unreadable EXIF block falls back to no rotation.
            ExifInterface.ORIENTATION_UNDEFINED
        }
        val degree: Int = when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
        var result = source
        if (degree != 0) {
            val matrix = Matrix()
            matrix.postRotate(degree.toFloat())
            result = source.run {
                Bitmap.createBitmap(
                        source,
                        0,
                        0,
                        source.width,
                        source.height,
                        matrix,
                        true
                )
            }
        }
        Slog.d("InteractImageService", "rotateBitmapByDegree degree = $degree")
        return result
    }

    override fun onBind(intent: Intent?): IBinder {
        return Messenger(messageHandler).binder
    }

    override fun onCreate() {
        super.onCreate()
        serviceRef = WeakReference(this)
    }

    /**
     * shutdown lets a running task finish. Nulling presenter makes that task's delivery and
     * failure calls do nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        messageHandler = null
        presenter = null
        serviceRef = null
        originPicTask = null
        executor.shutdown()
    }

    /**
     * Because this is an inner class, the task reads presenter when it delivers, which may be a
     * newer controller than the one current when it was queued.
     */
    inner class OriginPicTask(private var originUri: Uri) : Runnable {
        /**
         * The flag is volatile because cancel runs on the main thread while run executes on a pool
         * thread.
         */
        @Volatile
        private var cancelled = false

        private fun loadOriginPic(uri: Uri) {
            var assetFileDescriptor: AssetFileDescriptor? = null
            try {
                assetFileDescriptor = contentResolver.openTypedAssetFile(
                        uri,
                        "*/*",
                        null,
                        null
                )
                var bitmap: Bitmap? = null
                // A null descriptor leaves bitmap null, so nothing is delivered and no failure is
                // reported.
                if (assetFileDescriptor != null) {
                    bitmap = BitmapFactory.decodeFileDescriptor(
                            assetFileDescriptor.fileDescriptor
                    )
                    bitmap = rotateBitmap(
                            bitmap,
                            assetFileDescriptor.fileDescriptor
                    )
                }
                // cancelled is checked only after the decode, so a superseded task still does the
                // work but does not deliver its result.
                if (!cancelled && bitmap != null) {
                    presenter?.onOriginBitmapLoaded(bitmap)
                }
            } catch (e: FileNotFoundException) {
                Slog.e("InteractImageService", "getRemoteOriginPic", e)
                presenter?.onLoadFailed("load OriginPic error")
            } finally {
                // The descriptor is closed whether or not decoding succeeded.
                if (assetFileDescriptor != null) {
                    try {
                        assetFileDescriptor.close()
                    } catch (e: IOException) {
                        Slog.e("InteractImageService", "getRemoteOriginPic release", e)
                    }
                }
            }
        }

        fun cancel() {
            cancelled = true
        }

        override fun run() {
            // With no presenter the comparison is false, so loading happens only while a presenter
            // exists and is not released.
            if (presenter?.released == false) {
                loadOriginPic(originUri)
            }
        }
    }
}
