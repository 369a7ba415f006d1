/*
 * Holds process-wide thread pools and handlers, each built lazily on first access, so no thread or
 * pool starts until a caller asks for it. Kotlin's default lazy is synchronized, so concurrent
 * first reads still create a single instance. Only miscPool, mainHandler, networkRequestHandler
 * and networkRequestLooper are reachable from outside.
 */
package com.miui.gallery.util.concurrent

import android.os.HandlerThread
import android.os.Looper
import android.os.Process
import handler.LooperHandler
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.TimeUnit
import threadpool.PriorityThreadFactory
import threadpool.ThreadPool

class ThreadManager {
    companion object {
        private val regionDecodePool by lazy {
            ThreadPool(0, Int.MAX_VALUE, 60, TimeUnit.SECONDS, SynchronousQueue(), PriorityThreadFactory("region-decode", Process.THREAD_PRIORITY_BACKGROUND))
        }
        private val decodePoolForHeif by lazy { ThreadPool(1, 1, PriorityThreadFactory("heif-region-decode", Process.THREAD_PRIORITY_BACKGROUND)) }
        private val tileProviderPool by lazy { ThreadPool(1, 1, PriorityThreadFactory("tile-provider", Process.THREAD_PRIORITY_BACKGROUND)) }
        @JvmStatic
        val miscPool by lazy { ThreadPool(4, 8, PriorityThreadFactory("misc-pool", Process.THREAD_PRIORITY_BACKGROUND)) }
        private val previewPool by lazy { ThreadPool(1, 1, PriorityThreadFactory("preview-pool", Process.THREAD_PRIORITY_DEFAULT)) }
        private val requestPool by lazy { ThreadPool(2, 2, "request-pool") }
        @JvmStatic
        val mainHandler by lazy { LooperHandler(Looper.getMainLooper()) }
        private val workHandler by lazy { HandlerThread("work-thread", Process.THREAD_PRIORITY_BACKGROUND).let {
            // start() must come before reading looper, since HandlerThread.getLooper returns null
            // for a thread that has not started.
            it.start()
            LooperHandler(it.looper)
        } }
        @JvmStatic
        val networkRequestHandler by lazy { HandlerThread("network-resp-delivery").let {
            it.start()
            LooperHandler(it.looper)
        } }
        private val drawLooper by lazy {
            // With run, the block's last expression, the looper, becomes the lazy value, and the
            // thread object itself is not kept.
            HandlerThread("background-render").run {
                start()
                looper
            }
        }

        @JvmStatic
        val networkRequestLooper: Looper get() = networkRequestHandler.looper

        // Runs the task right away on the main thread, otherwise posts it there.
        @JvmStatic
        fun runOnMainThread(runnable: Runnable?) {
            // A null task is ignored silently.
            runnable ?: return

            // On the main thread the task runs synchronously before this method returns; from any
            // other thread it runs later, in the main queue's order.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                runnable.run()
            } else {
                mainHandler.post(runnable)
            }
        }
    }
}
