/*
 * Decides whether screenshot windows should use the wide color gamut mode, and applies that choice
 * to windows. initWcgState checks the device's gamut support, the top activity, the screen
 * optimize and color space settings, the wallpaper's color space and the foreground app's top
 * window color mode, then stores the outcome in one flag. setWindowColorMode and isWcgEnabled only
 * read that flag, so windows get the default color mode until initWcgState has set it to true.
 * openDciP3Icc separately opens a bundled ICC profile asset.
 */
package com.miui.screenshot.util

import android.annotation.SuppressLint
import android.app.KeyguardManager
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.os.SystemProperties
import android.provider.Settings
import android.util.Log
import android.view.Window
import wallpaper.WallpaperManager
import miui.process.IMiuiApplicationThread
import miui.process.ProcessManager
import miui.util.FeatureParser
import app.GlobalContext
import utils.DisplayUtils
import utils.ReflectionUtils
import utils.ScreenshotConfig
import java.io.IOException
import java.io.InputStream

object WcgUtils {

    /**
     * The top activity component must equal one of these strings exactly; when it does, the
     * wallpaper's gamut and the display mode can veto wide color.
     */
    private val launcherComponents = arrayListOf(
        "com.miui.home/com.miui.home.launcher.Launcher",
        "com.mi.android.globallauncher/com.miui.home.launcher.Launcher"
    )

    private const val TAG = "WcgUtils"

    /**
     * Written only by initWcgState and read by setWindowColorMode and isWcgEnabled; volatile so a
     * write on one thread is seen by readers on another.
     */
    @Volatile
    private var wcgEnabled = false

    private val wallpaperManager: WallpaperManager by lazy {
        WallpaperManager.getInstance(GlobalContext.getAppContext(), null)
    }

    /**
     * Read once on first use and kept for the life of the process; -1 when the feature value is
     * absent.
     */
    private val defaultScreenOptimizeModeProvider by lazy {
        FeatureParser.getInteger("default_display_color_mode", -1)
    }

    private val screenOptimizeMode: Int
        get() {
            // An unset setting falls back to the device default mode rather than to 0.
            val mode = Settings.System.getInt(
                GlobalContext.getAppContext().contentResolver,
                "screen_optimize_mode",
                defaultScreenOptimizeMode
            )
            Log.i(
                TAG,
                "Settings.System.getInt(getContentResolver(), SCREEN_OPTIMIZE_MODE, 0) == $mode"
            )
            return mode
        }

    private val screenColorSpaceMode: Int
        get() {
            val mode = Settings.System.getInt(
                GlobalContext.getAppContext().contentResolver,
                "color_space_mode",
                -1
            )
            Log.i(
                TAG,
                "Settings.System.getInt(getContentResolver(), SCREEN_COLOR_SPACE_MODE, -1) == $mode"
            )
            return mode
        }


    private val defaultScreenOptimizeMode: Int
        get() = defaultScreenOptimizeModeProvider

    private val foregroundApplicationThread: IMiuiApplicationThread?
        get() = ProcessManager.getForegroundApplicationThread()

    @JvmStatic
    @Throws(IOException::class)
    fun openDciP3Icc(resources: Resources): InputStream {
        return resources.assets.open("icc/mi_dci_p3.icc")
    }

    private val isStandardDisplayMode: Boolean
        get() = SystemProperties.getBoolean("ro.vendor.display.is_standard_mode", false)

    private val isP3ColorSpaceEnabled: Boolean
        get() {
            val p3Enabled = SystemProperties.getInt("persist.vendor.EnableP3ColorSpace", 0)
            Log.i(TAG, "SystemProperties.getInt(CAMERA_COLOR_MODE, 0) == $p3Enabled")
            return p3Enabled == 1
        }

    private fun isWallpaperWideGamut(context: Context): Boolean {
        val largeScreen = DisplayUtils.isLargeScreen(context)
        val km = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // Wallpaper to check: lock or home screen, with separate flags on large screens
        val which =
            if (km.isKeyguardLocked) {
                if (largeScreen) 8 else 2
            } else {
                if (largeScreen) 4 else 1
            }
        val bitmap =
            wallpaperManager.getWallpaperBitmap(which)
        // No bitmap or a bitmap without a color space counts as not wide gamut.
        return if (bitmap?.colorSpace == null) {
            false
        } else bitmap.colorSpace!!.isWideGamut
    }

    private fun isWcgModeAllowed(screenOptimizeMode: Int): Boolean {
        // Mode 3 passes only on a non-standard display; mode 4 passes only with color space mode
        // 1, so mode 4 with color space mode 0 gives false.
        return screenOptimizeMode == 3 && !isStandardDisplayMode || screenOptimizeMode == 4 && screenColorSpaceMode == 1
    }

    @JvmStatic
    @SuppressLint("WrongConstant")
    fun setWindowColorMode(window: Window?, enable: Boolean) {
        // A null window is ignored; enable true still yields the default mode while the flag is
        // false.
        window?.colorMode =
            if (enable && wcgEnabled) ActivityInfo.COLOR_MODE_WIDE_COLOR_GAMUT else ActivityInfo.COLOR_MODE_DEFAULT
    }


    fun initWcgState(context: Context) {
        if (!context.resources.configuration.isScreenWideColorGamut) {
            wcgEnabled = false
            Log.i(TAG, "current device is unsupported wide color gamut.")
            return
        }
        val isLauncher = launcherComponents.contains(ScreenshotConfig.getTopActivityComponent())
        val screenOptimizeMode = this.screenOptimizeMode
        if (isLauncher && (!isWcgModeAllowed(screenOptimizeMode) || !isWallpaperWideGamut(context))) {
            wcgEnabled = false
            Log.i(TAG, "current wallpaper not support wide gamut.")
            return
        }

        // With no foreground thread, the method returns without touching the flag, so the previous
        // result stays in force.
        val thread = foregroundApplicationThread ?: return
        val topWindowSupportWcg =
            (ReflectionUtils.callMethod(thread, "getTopWindowColorMode") as? Int)?.let {
                it == ActivityInfo.COLOR_MODE_WIDE_COLOR_GAMUT
            } ?: false

        Log.i(TAG, "initTopWindowSupportWcg topWindowSupportWcg = $topWindowSupportWcg")
        if (topWindowSupportWcg) {
            wcgEnabled =
                if (screenOptimizeMode != 3 && (screenOptimizeMode != 4 || screenColorSpaceMode != 1)) {
                    isP3ColorSpaceEnabled
                } else {
                    true
                }
        } else {
            wcgEnabled = false
        }
    }

    val isWcgEnabled: Boolean
        get() = wcgEnabled
}
