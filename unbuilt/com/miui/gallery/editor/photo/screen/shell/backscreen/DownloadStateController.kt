/*
 * Coordinates one shared network download of the back-screen shell resource and reports its
 * outcome to at most one registered ResourceCallback. startDownload starts the fetch through
 * safeFetchResource, whose FetchRequest.Listener moves the state through markDownloading,
 * markSuccess and markError. A CompletableDeferred kept in activeDownload lets later callers wait
 * on the same download instead of starting another. Calls with parseData=true wait a bounded time
 * and end by delivering the parsed entry or an error, while parseData=false calls only start or
 * join the download.
 */
package com.miui.gallery.editor.photo.screen.shell.backscreen

import stats.DownloadReporter
import logging.Logger
import android.util.Log
import com.miui.gallery.net.fetch.FetchRequest
import resources.MessageIds
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

class DownloadStateController(
    private val repository: ResourceRepository
) {

    companion object {
        const val TAG = "DownloadStateController"
        /**
         * Bounds only parseData=true waits; a first parseData=false call uses Long.MAX_VALUE, so
         * it waits as long as the fetch takes.
         */
        const val TIMEOUT_MILLIS = 3000L
    }

    /**
     * Volatile so callers can read state without taking lock; it is written only inside the mark
     * methods, under lock.
     */
    @Volatile
    var state: DownloadState = DownloadState.IDLE
        private set

    /**
     * Single listener slot: addListener replaces any earlier callback, and markSuccess or
     * markError drop it after delivering.
     */
    private var callback: ResourceCallback? = null
    private var cachedResult: BackScreenShellEntry? = null
    private val lock = Any()
    private var activeDownload: CompletableDeferred<Unit>? = null // Controls only the active download task by repository, designed to avoid starting multiple downloads in repeated startDownload calls

    suspend fun startDownload(parseData: Boolean) {
        Log.d(TAG, "startDownload( parseData = $parseData)")
        val existing = activeDownload
        if (existing == null) {
            val deferred = CompletableDeferred<Unit>()
            activeDownload = deferred
            Log.d(TAG, "Starting new download task...")
            try {
                // The fetch suspends until the download ends, so the timeout of a parsing call
                // bounds the fetch itself; a failed fetch ends in the catch below.
                withTimeout(if (parseData) TIMEOUT_MILLIS else Long.MAX_VALUE) {
                    // On onFail this throws after the listener has already called markError, so
                    // the generic catch below only cleans up.
                    safeFetchResource(repository, deferred, this@DownloadStateController, parseData)
                    deferred.await()
                }
                // The finally block keeps activeDownload set here; a later call with
                // parseData=true takes the waiting branch and parses the completed download.
                if (!parseData) {
                    Log.d(TAG, "first Download already running, skip duplicate start (parseData=false)")
                    return
                }
            } catch (te: TimeoutCancellationException) {
                Log.w(TAG, "Download timeout after $TIMEOUT_MILLIS ms")
                // cancelAll clears activeDownload, so the finally check no longer matches and the
                // next call starts a fresh download.
                cancelAll()
                if (!deferred.isCompleted) deferred.completeExceptionally(te)
                markError(Exception("Download timeout"))
            } catch (e: Exception) {
                Log.e(TAG, "Download failed: ${e.message}", e)
                cancelAll()
            } finally {
                // The identity check leaves a newer deferred alone if activeDownload was replaced
                // meanwhile.
                if (parseData && activeDownload === deferred) {
                    activeDownload = null
                }
            }
        } else {
            if (!parseData) {
                Log.d(TAG, "await Download already running, skip duplicate start (parseData=false)")
                return
            }
            Log.d(TAG, "Waiting for existing download to complete and parse data...")
            try {
                // Example: an earlier parseData=false download that already finished leaves a
                // completed deferred, so await returns at once; a still-running one gets 3000 ms.
                withTimeout(TIMEOUT_MILLIS) {
                    existing.await()
                }
                markSuccess(repository.getCurrentResourceData())
            } catch (te: TimeoutCancellationException) {
                Log.w(TAG, "Existing download timeout after $TIMEOUT_MILLIS ms")
                markError(Exception("Resource load timeout"))
            } catch (e: Exception) {
                // await rethrows how the deferred ended, for instance the onFail error or the
                // CancellationException from cancelAll.
                markError(e)
            }
        }
    }

    private suspend fun safeFetchResource(repository: ResourceRepository, deferred: CompletableDeferred<Unit>, stateController: DownloadStateController, parseData: Boolean) {
        runWithNetworkPermissionSuspend {
            // Turns the callback-based fetch into a suspend call that resumes on onSuccess and
            // throws on onFail.
            suspendCancellableCoroutine<Unit> { cont ->
                val startTime = System.currentTimeMillis()
                repository.fetchResourceFromNetwork(object : FetchRequest.Listener {
                    override fun onStart() {
                        stateController.markDownloading(MessageIds.DOWNLOADING)
                    }

                    override fun onSuccess() {
                        BackScreenShellResourceCloudDataManager.clearForceDownloadForUpdate()
                        val elapsedTime = System.currentTimeMillis() - startTime
                        Logger.info("BackScreenManager", "Download success in ${elapsedTime}ms")
                        DownloadReporter.report(elapsedTime, true)
                        // The deferred completes before resuming, so callers waiting in the
                        // joining branch see the download as finished.
                        if (!deferred.isCompleted) {
                            deferred.complete(Unit)
                        }
                        // Non-parsing downloads only complete the deferred; a later parseData=true
                        // call does the parsing.
                        if (parseData) {
                            stateController.markSuccess(repository.getCurrentResourceData())
                        }
                        if (cont.isActive) {
                            cont.resume(Unit)
                        }
                    }

                    override fun onFail() {
                        val elapsedTime = System.currentTimeMillis() - startTime
                        Logger.error("BackScreenManager", "Download failed after ${elapsedTime}ms")
                        DownloadReporter.report(elapsedTime, false)
                        val error = Exception("Download failed")
                        if (!deferred.isCompleted) {
                            deferred.completeExceptionally(error)
                        }
                        stateController.markError(error)
                        if (cont.isActive) {
                            cont.resumeWithException(error)
                        }
                    }
                })
                // On timeout or caller cancellation this stops the repository's requests and fails
                // the deferred, so joined waiters get an error rather than waiting out their own
                // timeout.
                cont.invokeOnCancellation {
                    repository.cancelAll()
                    if (!deferred.isCompleted) {
                        deferred.completeExceptionally(CancellationException("Download cancelled"))
                    }
                }
            }
        }
    }

    fun cancelAll() {
        activeDownload?.cancel()
        activeDownload = null
    }

    fun addListener(callback: ResourceCallback) {
        synchronized(lock) {
            this.callback = callback
        }
    }

    fun removeListener(callback: ResourceCallback) {
        synchronized(lock) {
            // Clears only when the same callback is still registered, so a late removal cannot
            // drop a newer listener.
            if (this.callback == callback) this.callback = null
        }
    }

    fun markDownloading(messageRes: Int) {
        val cbCopy: ResourceCallback?
        synchronized(lock) {
            // Returning early keeps repeated onStart calls from resending the message.
            if (state == DownloadState.DOWNLOADING) return
            state = DownloadState.DOWNLOADING
            cbCopy = callback
        }
        // The callback runs after the lock is released, so the callback's code never runs while
        // lock is held.
        cbCopy?.onMessage(messageRes)
    }

    fun markSuccess(result: BackScreenShellEntry?) {
        val cbCopy: ResourceCallback?
        synchronized(lock) {
            state = DownloadState.SUCCESS
            cachedResult = result
            cbCopy = callback
            // Clearing the slot makes delivery one-shot; a caller must add the listener again to
            // hear a later outcome.
            callback = null
        }
        cbCopy?.onSuccess(result)
        Log.d(TAG, "markSuccess cb=$cbCopy result=$result")
    }

    fun markError(e: Throwable, messageRes: Int? = null) {
        val cbCopy: ResourceCallback?
        synchronized(lock) {
            state = DownloadState.ERROR
            cachedResult = null
            cbCopy = callback
            callback = null
        }
        cbCopy?.onError(e, messageRes)
        Log.d(TAG, "markError cb=$cbCopy msg=$messageRes")
    }
}
