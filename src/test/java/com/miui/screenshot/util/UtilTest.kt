/*
 * Robolectric tests for the static helpers in Util: the clipboard notice (a toast or a one-time
 * dialog), toasts shown from worker threads, package lookups and change detection, the new
 * screenshot folder check, display and navigation bar queries, launch options, bitmap recycling
 * and graphics cache trimming. reset clears the state kept across calls both before and after each
 * test, so one test's values cannot leak into the next. That state covers Util's current and last
 * package, the clipboard override, the international build flag and the fold and pad flags.
 * Delayed behaviour is checked by stepping the main looper clock with idle(ms).
 */
package com.miui.screenshot.util

import android.app.ActivityManager
import android.app.Application
import android.content.ComponentName
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.os.Bundle
import android.os.RemoteException
import android.provider.Settings
import android.view.IWindowManager
import android.view.ViewGroup
import android.view.WindowManager
import config.DeviceFlags
import miuix.appcompat.app.AlertDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowServiceManager
import org.robolectric.shadows.ShadowSystemProperties
import org.robolectric.shadows.ShadowToast
import utils.ColorUtils
import utils.PreferenceUtils
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class UtilTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * A getter, so every use reads a fresh shadow of the application's ActivityManager.
     */
    private val activityManager get() = shadowOf(app.getSystemService(ActivityManager::class.java))

    @Before
    fun reset() {
        Util.currentPackage = null
        Util.lastPackage = ""
        ColorUtils.isClipboardOverridden = false
        miuix.os.Build.IS_INTERNATIONAL_BUILD = false
        DeviceFlags.isFoldDevice = false
        DeviceFlags.isPadDevice = false
    }

    @After
    fun clearFlags() = reset()

    /**
     * Installs a package whose application meta-data turns on the clipboard dialog flag. Without
     * this package, or on an international build, the notice falls back to a toast.
     */
    private fun installSecurityCenter() {
        val info = PackageInfo().apply {
            packageName = "com.miui.securitycenter"
            applicationInfo = ApplicationInfo().apply {
                packageName = "com.miui.securitycenter"
                metaData = Bundle().apply { putBoolean("is_support_control_screen_shots_write_clipboard", true) }
            }
        }
        shadowOf(app.packageManager).installPackage(info)
    }

    /**
     * Advances the main looper clock by ms and runs whatever has become due; idle(0) runs only
     * tasks that are already due.
     */
    private fun idle(ms: Long) = ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS)

    @Test
    fun clipboardToastShowsAtMostThreeTimesAcrossRestarts() {
        PreferenceUtils.putInt("copy_to_clipboard_notify_times", 2) // two toasts in earlier runs
        Util.showClipboardNotice(app, false)
        idle(0)
        Util.showClipboardNotice(app, false)
        idle(0)
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals(app.getString(res.StringIds.copyToClipboardToast), ShadowToast.getTextOfLatestToast())
        assertEquals(3, PreferenceUtils.getInt("copy_to_clipboard_notify_times", 0))
        Util.showClipboardNotice(app, false)
        idle(0)
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun securityCenterFlagShowsOneTimeDialogThatConfigurationChangeCloses() {
        installSecurityCenter()
        Util.showClipboardNotice(app, true)
        idle(1499)
        assertNull(ShadowDialog.getLatestDialog())
        idle(1)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // The dialog window is expected to use TYPE_SEARCH_BAR.
        assertEquals(WindowManager.LayoutParams.TYPE_SEARCH_BAR, dialog.window!!.attributes.type)
        assertEquals(0, ShadowToast.shownToastCount())
        assertFalse(shadowOf(app).getReceiversForIntent(Intent(Intent.ACTION_CONFIGURATION_CHANGED)).isEmpty())

        // setPackage makes the broadcast explicit to this app, so the receiver registered for the
        // dialog gets it.
        app.sendBroadcast(Intent(Intent.ACTION_CONFIGURATION_CHANGED).setPackage(app.packageName))
        idle(0)
        assertFalse(dialog.isShowing)
        assertTrue(shadowOf(app).getReceiversForIntent(Intent(Intent.ACTION_CONFIGURATION_CHANGED)).isEmpty())

        Util.showClipboardNotice(app, false)
        idle(2000)
        // Still one shown dialog after 2000 ms, and no toast: once the dialog has appeared, later
        // calls stay silent.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        assertEquals(0, ShadowToast.shownToastCount())
    }

    @Test
    fun dialogClosesOnPanelResizeOnlyWhileSystemUiIsDisabled() {
        installSecurityCenter()
        Util.showClipboardNotice(app, false)
        idle(300)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The panel is the first child of the dialog's content view; each layout call with new
        // bounds changes its size.
        val panel = dialog.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
        panel.layout(0, 0, 100, 100)
        panel.layout(0, 0, 200, 200)
        assertTrue(dialog.isShowing)
        activityManager.setLockTaskModeState(ActivityManager.LOCK_TASK_MODE_PINNED)
        panel.layout(0, 0, 100, 100)
        idle(0)
        assertFalse(dialog.isShowing)
        assertTrue(shadowOf(app).getReceiversForIntent(Intent(Intent.ACTION_CONFIGURATION_CHANGED)).isEmpty())
    }

    @Test
    fun internationalBuildOrMissingFlagFallsBackToToast() {
        Util.showClipboardNotice(app, false) // no security center installed
        installSecurityCenter()
        miuix.os.Build.IS_INTERNATIONAL_BUILD = true
        Util.showClipboardNotice(app, false)
        idle(2000)
        assertEquals(2, ShadowToast.shownToastCount())
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun noticeIsSilentWhileSystemUiDisabledOrClipboardOff() {
        activityManager.setLockTaskModeState(ActivityManager.LOCK_TASK_MODE_LOCKED)
        Util.showClipboardNotice(app, false)
        activityManager.setLockTaskModeState(ActivityManager.LOCK_TASK_MODE_NONE)
        Settings.Secure.putInt(app.contentResolver, "mi_screen_shots_write_clipboard_enable", 0)
        Util.showClipboardNotice(app, false)
        Settings.Secure.putInt(app.contentResolver, "mi_screen_shots_write_clipboard_enable", 1)
        ColorUtils.isClipboardOverridden = true
        Util.showClipboardNotice(app, false)
        installSecurityCenter()
        Util.showClipboardNotice(app, false)
        idle(2000)
        assertEquals(0, ShadowToast.shownToastCount())
        assertNull(ShadowDialog.getLatestDialog())
        assertFalse(PreferenceUtils.getBoolean("copy_to_clipboard_dialog_has_showed", false))
    }

    @Test
    fun systemToastShowsTextToastOnTheMainThreadAndReturnsOnAWorker() {
        Util.showToast(app, "saved")
        assertEquals("saved", ShadowToast.getTextOfLatestToast())
        // a worker with no looper gets one for the toast, and is let go again, each time
        val worker = Thread { Util.showToast(app, "copied"); Util.showToast(app, "again") }
        worker.start()
        // The two-second join limit and the isAlive check verify that showToast returns on a
        // thread without a looper instead of keeping it running. Three toasts in total means both
        // worker toasts were shown.
        worker.join(2000)
        assertFalse(worker.isAlive)
        assertEquals(3, ShadowToast.shownToastCount())
    }

    /**
     * Builds a running task whose top activity is in pkg; focused marks the task the resumed
     * lookup picks.
     */
    private fun task(pkg: String, focused: Boolean) = ActivityManager.RunningTaskInfo().apply {
        topActivity = ComponentName(pkg, "$pkg.Main")
        isFocused = focused
    }

    @Test
    fun packageLookupsReadTopResumedAndCachedPackages() {
        assertEquals("", Util.getTopPackageName(app, true))
        assertEquals("", Util.getResumedPackageName(app, false))
        activityManager.setTasks(listOf(task("top.app", false), task("resumed.app", true)))
        assertEquals("top.app", Util.getTopPackageName(app, true))
        assertEquals("resumed.app", Util.getResumedPackageName(app, true))
        assertEquals("resumed.app", Util.getCachedPackageName(app, false))
        assertFalse(Util.isCurrentPackageCached())
        Util.setCurrentPackage("cached.app")
        assertEquals("cached.app", Util.getCachedPackageName(app, false))
        Util.setCurrentPackage("resumed.app")
        assertTrue(Util.isCurrentPackageCached())

        shadowOf(app.getSystemService(android.app.KeyguardManager::class.java)).setKeyguardLocked(true)
        assertEquals("lockscreen", Util.getTopPackageName(app, true))
        assertEquals("lockscreen", Util.getResumedPackageName(app, true))
        assertEquals("lockscreen", Util.getCachedPackageName(app, true))
        assertEquals("top.app", Util.getTopPackageName(app, false))
    }

    @Test
    fun packageChangeComparesWithFirstBaselineAndIgnoresLockScreen() {
        activityManager.setTasks(listOf(task("first.app", true)))
        assertFalse(Util.isPackageChanged(app))
        assertFalse(Util.isPackageChanged(app))
        activityManager.setTasks(listOf(task("second.app", true)))
        assertTrue(Util.isPackageChanged(app))
        shadowOf(app.getSystemService(android.app.KeyguardManager::class.java)).setKeyguardLocked(true)
        assertFalse(Util.isPackageChanged(app))
        assertEquals("first.app", Util.lastPackage)
    }

    @Test
    fun newDirPathFollowsFeatureValueAndRegion() {
        assertFalse(Util.isNeedUseNewDirPath())
        ShadowSystemProperties.override("ro.feature.gallery_screenshots_version", "2")
        assertTrue(Util.isNeedUseNewDirPath())
        ShadowSystemProperties.override("ro.product.mod_device", "device_global")
        assertFalse(Util.isNeedUseNewDirPath())
        ShadowSystemProperties.override("ro.feature.gallery_screenshots_version", "1")
        assertTrue(Util.isNeedUseNewDirPath())
        ShadowSystemProperties.override("ro.product.mod_device", "device")
        assertFalse(Util.isNeedUseNewDirPath())
    }

    @Test
    fun displayIdAndNavigationBarComeFromTheWindowManager() {
        val onDisplay2 = object : ContextWrapper(app) { override fun getDisplayId() = 2 }
        val broken = object : ContextWrapper(app) { override fun getDisplayId(): Int = throw IllegalStateException() }
        assertEquals(2, Util.getDisplayId(onDisplay2))
        assertEquals(0, Util.getDisplayId(broken))

        var fail = false
        // This proxy window manager answers hasNavigationBar with true only for display 2, and
        // throws RemoteException once fail is set. It is registered as the "window" service so
        // Util reaches it.
        val wm = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IWindowManager::class.java)) { _, m, args ->
            if (m.name != "hasNavigationBar") null else if (fail) throw RemoteException() else args[0] == 2
        } as IWindowManager
        ShadowServiceManager.addBinderService("window", IWindowManager::class.java, wm)
        assertTrue(Util.hasNavigationBar(onDisplay2))
        assertFalse(Util.hasNavigationBar(app))
        fail = true
        // When the window manager call fails, hasNavigationBar returns true.
        assertTrue(Util.hasNavigationBar(app))
    }

    @Test
    fun animationOptionsPinFoldAndPadLaunchesToDisplayZero() {
        val key = "android.activity.launchDisplayId"
        val plain = Util.makeAnimationOptions(app, null, null)
        assertNotNull(plain)
        assertFalse(plain!!.containsKey(key))
        DeviceFlags.isPadDevice = true
        assertEquals(0, Util.makeAnimationOptions(app, null, null)!!.getInt(key, -1))
        assertNull(Util.makeAnimationOptions(null, null, null))
    }

    @Test
    fun recycleBitmapIsNullSafeAndRepeatable() {
        val bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)
        Util.recycleBitmap(null)
        Util.recycleBitmap(bitmap)
        assertTrue(bitmap.isRecycled)
        Util.recycleBitmap(bitmap)
    }

    @Test
    fun graphicsCacheIsTrimmedOnlyAfterTheDialogWasShown() {
        ShadowLog.clear()
        Util.cleanGraphicsCache()
        assertTrue(ShadowLog.getLogsForTag("Util").none { it.msg.startsWith("trimMemory") })
        PreferenceUtils.putBoolean("copy_to_clipboard_dialog_has_showed", true)
        Util.cleanGraphicsCache()
        assertTrue(ShadowLog.getLogsForTag("Util").any { it.msg == "trimMemory:TRIM_MEMORY_UI_HIDDEN" })
    }
}
