/*
 * Hands RenderNode objects to whichever Renderer was last set. submit renders at once on the
 * caller's thread. start launches one background worker that blocks on renderQueue and renders
 * each node it takes, until interruptWorker interrupts it. setRender returns the manager so calls
 * chain, for example setRender(r).start().
 */
package com.miui.gallery.editor_common.render

import android.util.Log
import java.util.concurrent.LinkedBlockingQueue
import kotlin.concurrent.thread
import rendering.RenderNode
import rendering.Renderer

object RenderManager {
    private var renderThread: Thread? = null
    private var render: Renderer? = null
    private val renderQueue: LinkedBlockingQueue<RenderNode> by lazy { LinkedBlockingQueue() }

    fun setRender(render: Renderer): RenderManager {
        this.render = render
        return this
    }

    fun submit(node: RenderNode) {
        render?.render(node)
    }

    fun interruptWorker() {
        renderThread?.interrupt()
    }

    @Synchronized
    fun start() {
        // Because start is synchronized, two concurrent calls cannot both create a worker. A later
        // call only logs and returns.
        if (null != renderThread) {
            Log.e(TAG, "worker already started!!!")
            return
        }
        renderThread = thread {
            try {
                while (true) {
                    // take blocks until a node is queued. An interrupt while waiting throws
                    // InterruptedException, which ends the loop.
                    val node = renderQueue.take()
                    if (node != null) {
                        // render is read again for each node, so a later setRender changes the
                        // renderer for the nodes that follow.
                        render?.render(node)
                    }
                }
            } catch (e: InterruptedException) {
                Log.e(TAG, "worker finished with exception:" + e.message)
                Log.e(TAG, "worker finished ")
                // Clearing the reference lets a later start launch a new worker.
                renderThread = null
            }
        }
        Log.e(TAG, "render worker@" + this + " started!! ")
    }

    private val TAG = "RenderManager"
}
