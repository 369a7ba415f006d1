/*
 * Puts a screenshot thumbnail in its own overlay window, the size of the bitmap and pinned to the
 * top-left corner. The image lies under a loading layer, with a drag tip along the bottom. The
 * origin picture, once loaded on another thread, replaces the image on the main thread and hides
 * the loading layer. A companion field keeps the controller showing last, so a new showThumbnail
 * removes the earlier window, and a touch outside removes this one and marks the controller
 * released.
 */
package com.miui.screenshot.interact

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.util.Slog
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import common.ScreenshotGlobals

/**
 * Shows a screenshot's thumbnail in a window of its own, under a loading layer until the origin
 * picture arrives, with the drag tip; a newer thumbnail or a touch outside takes the window away.
 */
class InteractController(service: InteractImageService?, private val globals: ScreenshotGlobals) {
    /**
     * The service's context is used when there is one; otherwise it is the application context
     * from the globals.
     */
    private val context: Context = service ?: globals.context
    private val windowManager = context.getSystemService(WindowManager::class.java)!!
    private var topActivity = ""
    private var window: FrameLayout? = null
    private var imageView: ImageView? = null
    private var loading: LoadingLayout? = null

    @Volatile
    var released = false
        private set

    fun setTopActivity(topActivity: String) {
        this.topActivity = topActivity
    }

    fun showThumbnail(bitmap: Bitmap, fileName: String?, timestamp: Long) {
        // Removes the window of the controller shown last, so at most one thumbnail is on screen.
        shown?.dismiss()
        shown = this
        val image = ImageView(context).apply {
            setImageBitmap(bitmap)
            contentDescription = fileName
        }
        val loading = LoadingLayout(context, null)
        val tipParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.BOTTOM)
        val root = FrameLayout(context).apply {
            addView(image, MATCH_PARENT, MATCH_PARENT)
            addView(loading, MATCH_PARENT, MATCH_PARENT)
            addView(DragTipLayout(context), tipParams)
            // FLAG_WATCH_OUTSIDE_TOUCH makes a touch outside the window arrive here as
            // ACTION_OUTSIDE; returning false leaves every event unconsumed.
            setOnTouchListener { _, event ->
                if (event.actionMasked == MotionEvent.ACTION_OUTSIDE) dismiss()
                false
            }
        }
        // The window is exactly the bitmap's pixel size; it is not focusable, so key input stays
        // with the app below, and it is translucent so transparent pixels show through.
        val params = WindowManager.LayoutParams(
                bitmap.width,
                bitmap.height,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT
        )
        params.gravity = Gravity.TOP or Gravity.START
        windowManager.addView(root, params)
        // These references stay set after dismiss, so the checks of released are what stop later
        // updates.
        window = root
        imageView = image
        this.loading = loading
        Slog.d(TAG, "showThumbnail $fileName taken at $timestamp over $topActivity")
    }

    /** Called on the loader thread. */
    fun onOriginBitmapLoaded(bitmap: Bitmap) {
        // Posted because the views belong to the main thread. released is checked when the post
        // runs, so a picture arriving after dismiss is dropped.
        globals.mainHandler.post {
            if (!released) {
                imageView?.setImageBitmap(bitmap)
                loading?.visibility = View.GONE
            }
        }
    }

    fun onLoadFailed(message: String) {
        Slog.w(TAG, "onLoadFailed: $message")
        // Hides the loading layer on the main thread, leaving the thumbnail as it is.
        globals.mainHandler.post { loading?.visibility = View.GONE }
    }

    private fun dismiss() {
        window?.let { windowManager.removeView(it) }
        window = null
        released = true
        // Clears the slot only if no newer controller has taken it.
        if (shown === this) shown = null
    }

    companion object {
        private const val TAG = "InteractController"
        private var shown: InteractController? = null
    }
}
