/*
 * Static helpers for the screenshot flow: toasts, a one-time clipboard notice, foreground-package
 * lookup, feature checks that pick the screenshot directory scheme, and reflective window and
 * activity-option helpers. The clipboard path starts at showClipboardNotice, which chooses between
 * notifyCopyToClipboard, a toast capped by a persisted counter, and showClipboardDialog, a dialog
 * limited to one showing by a persisted flag; both do nothing when isClipboardDisabled is true.
 * The package lookups return the sentinel "lockscreen" when asked to ignore a locked keyguard, and
 * "" when no component is found. The static fields currentPackage and lastPackage are the shared
 * mutable state: setCurrentPackage and isPackageChanged write them, and the package lookups read
 * them.
 */
package com.miui.screenshot.util;

import utils.ComponentHelper;
import utils.PreferenceUtils;
import utils.ReflectUtils;
import utils.StatusBarHelper;
import utils.ColorUtils;

import android.app.ActivityOptions;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.SystemProperties;
import android.provider.MiuiSettings;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.IWindowManager;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import res.StringIds;
import res.StyleIds;

import miui.util.FeatureParser;

import miuix.appcompat.app.AlertDialog;
import miuix.os.Build;

import config.DeviceFlags;

public abstract class Util {
    /**
     * Null until setCurrentPackage is called. getCachedPackageName falls back to the resumed
     * component while it is null or empty.
     */
    public static String currentPackage;
    /**
     * Starts empty, so the first isPackageChanged call only records a baseline and returns false.
     */
    public static String lastPackage = "";

    /**
     * Shows the toast at most three times across runs. Example: a stored count of 2 shows the
     * toast and stores 3, so later calls skip it. The count is read before posting, so calls
     * queued before the runnable runs each store the same times + 1.
     */
    private static void notifyCopyToClipboard(Context context) {
        int times = PreferenceUtils.getInt("copy_to_clipboard_notify_times", 0);
        if (!isClipboardDisabled(context) && times < 3) {
            ColorUtils.getMainHandler().post(() -> {
                Toast.makeText(context, StringIds.copyToClipboardToast, Toast.LENGTH_SHORT).show();
                PreferenceUtils.putInt("copy_to_clipboard_notify_times", times + 1);
            });
        }
    }

    /**
     * Waits 1500 ms when the screenshot came from recents, otherwise 300 ms, then builds and shows
     * the dialog on the main handler. The shown flag is checked here but only set inside the
     * runnable, so calls made within the delay window each pass the check.
     */
    private static void showClipboardDialog(final Context context, boolean isObtainFromRecents) {
        if (!isClipboardDisabled(context) && !PreferenceUtils.getBoolean("copy_to_clipboard_dialog_has_showed", false)) {
            ColorUtils.getMainHandler().postDelayed(() -> {
                // The flag is stored before any window work, so the dialog is not offered again
                // even if a later step throws.
                PreferenceUtils.putBoolean("copy_to_clipboard_dialog_has_showed", true);
                AlertDialog.Builder builder = new AlertDialog.Builder(context, StyleIds.alertDialogTheme)
                        .setTitle(StringIds.copyToClipboardDialogTitle).setMessage(StringIds.copyToClipboardDialogMessage)
                        .setOnPanelSizeChangedListener(new DismissOnPanelSizeChanged(context))
                        .setNegativeButton(StringIds.copyToClipboardDialogButton, null);
                AlertDialog mClipboardDialog = builder.create();
                // The receiver closes the dialog on a configuration change. The dismiss listener
                // below unregisters it, so each showing pairs one registration with one
                // unregistration.
                BroadcastReceiver receiver = new DismissReceiver(mClipboardDialog);
                context.registerReceiver(receiver,
                        new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED),
                        Context.RECEIVER_NOT_EXPORTED);
                // Runs for every dismissal path: the button, the receiver and the panel-size
                // listener.
                mClipboardDialog.setOnDismissListener(dialog -> context.unregisterReceiver(receiver));
                // The params are captured before show() but written back only after it, so the
                // cutout mode is applied to the live window.
                WindowManager.LayoutParams lp = mClipboardDialog.getWindow().getAttributes();
                // The window type is set before show(), so the dialog window is added with it.
                mClipboardDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SEARCH_BAR);
                mClipboardDialog.show();
                // Short-edges mode lets the window extend into a display cutout on the short
                // edges.
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                mClipboardDialog.getWindow().setAttributes(lp);
            }, isObtainFromRecents ? 1500 : 300);
        }
    }

    public static void showToastResId(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message) {
        showSystemToast(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * Can be called from any thread. If the caller has no Looper, one is prepared, and loop() then
     * runs what the toast queued on it and returns, as the looper is already told to quit.
     */
    public static void showSystemToast(Context c, String message, int duration) {
        boolean prepared = Looper.myLooper() == null;
        if (prepared) {
            Looper.prepare();
        }
        Toast toast = Toast.makeText(c, message, duration);
        // Toast.setType(int) is absent from the SDK: the type goes on the window params, which a
        // text toast has none of since Android 11 (the system draws it).
        WindowManager.LayoutParams params = toast.getWindowParams();
        if (params != null) {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
        }
        toast.show();
        if (prepared) {
            Looper.myLooper().quitSafely();
            Looper.loop();
        }
    }

    public static void showCopyToast(Context context) {
        Toast.makeText(context, StringIds.copyToast, Toast.LENGTH_SHORT).show();
    }

    /**
     * Does nothing for a null bitmap or for one that is already recycled.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (!(bitmap == null || bitmap.isRecycled())) {
            bitmap.recycle();
        }
    }

    /**
     * Calls setFitInsetsTypes(0) through reflection, so the window fits no system inset types. A
     * reflection failure is printed and ignored, which leaves lp unchanged.
     */
    public static void disableFitInsets(WindowManager.LayoutParams lp) {
        try {
            ReflectUtils.callMethod(lp, "setFitInsetsTypes",
                    new Class[]{int.class},
                    0);
        } catch (NoSuchMethodException noSuchMethodException) {
            noSuchMethodException.printStackTrace();
        } catch (IllegalAccessException illegalAccessException) {
            illegalAccessException.printStackTrace();
        } catch (InvocationTargetException invocationTargetException) {
            invocationTargetException.printStackTrace();
        }
    }

    // Trims UI memory once the clipboard dialog has been shown.
    public static void cleanGraphicsCache() {
        if (PreferenceUtils.getBoolean("copy_to_clipboard_dialog_has_showed", false)) {
            try {
                Log.i("Util", "trimMemory:TRIM_MEMORY_UI_HIDDEN");
                // Any failure is logged and swallowed.
                WindowManagerGlobal.getInstance().trimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
            } catch (Exception e) {
                Log.e("Util", "cleanGraphicsCache error, ", e);
            }
        }
    }

    /**
     * Holds the key name that is passed to FeatureParser.
     */
    protected enum FeatureKey {
        KEY_SCREENSHOTS_VERSION("gallery_screenshots_version");

        private String mKey;

        FeatureKey(String key) {
            this.mKey = key;
        }

        public String value() {
            return this.mKey;
        }
    }

    /**
     * Asks the window manager service about the display of the context. If the remote call fails,
     * it reports true.
     */
    public static boolean hasNavigationBar(Context context) {
        IWindowManager windowManagerService = IWindowManager.Stub.asInterface(ServiceManager.getService(Context.WINDOW_SERVICE));
        boolean hasNavigationBar = true;
        try {
            hasNavigationBar = windowManagerService.hasNavigationBar(getDisplayId(context));
        } catch (RemoteException ex) {
            Log.e("Util", "hasNavigationBar: " + ex.getLocalizedMessage());
            ex.printStackTrace();
        }
        return hasNavigationBar;
    }

    /**
     * Looks up getDisplayId on the runtime class of the context through reflection. Any failure,
     * such as a missing method or a null result, yields 0, the default display.
     */
    public static int getDisplayId(Context context) {
        int displayId;
        try {
            Method method = context.getClass().getMethod("getDisplayId");
            displayId = (Integer) method.invoke(context);
        } catch (Exception e) {
            Log.d("Util", "getDisplayId ", e);
            displayId = 0;
        }
        return displayId;
    }

    /**
     * Any Throwable from the property lookup is logged and turned into defaultValue.
     */
    private static String getSystemProperty(String key, String defaultValue) {
        try {
            return SystemProperties.get(key, defaultValue);
        } catch (Throwable e) {
            Log.e("Util", "get error", e);
            return defaultValue;
        }
    }

    protected static boolean hasFeature(FeatureKey key) {
        return FeatureParser.hasFeature(key.value(), 2);
    }

    protected static int getFeatureInteger(FeatureKey key, int defaultValue) {
        return FeatureParser.getInteger(key.value(), defaultValue);
    }

    /**
     * True when ColorUtils flags an override or the secure setting is explicitly 0. A missing
     * setting reads as 1, which counts as enabled.
     */
    public static boolean isClipboardDisabled(Context context) {
        return ColorUtils.isClipboardOverridden
                || Settings.Secure.getInt(context.getContentResolver(),
                   "mi_screen_shots_write_clipboard_enable", 1) == 0;
    }

    /**
     * Does nothing while system UI is disabled. The dialog is used only when the security center
     * metadata reports support and the build is not international; every other case gets the
     * capped toast.
     */
    public static void showClipboardNotice(Context context, boolean isObtainFromRecents) {
        boolean isClipboardEnabled;
        if (!StatusBarHelper.isSystemUiDisabled(context)) {
            try {
                // A missing package, null metaData or absent key all end up as false.
                isClipboardEnabled = context.getPackageManager()
                        .getApplicationInfo("com.miui.securitycenter", PackageManager.GET_META_DATA)
                        .metaData
                        .getBoolean("is_support_control_screen_shots_write_clipboard");
            } catch (Exception e) {
                Log.e("Util", "get clipboard meta date error: ", e);
                isClipboardEnabled = false;
            }
            if (!isClipboardEnabled || miuix.os.Build.IS_INTERNATIONAL_BUILD) {
                notifyCopyToClipboard(context);
            } else {
                showClipboardDialog(context, isObtainFromRecents);
            }
        }
    }

    /**
     * Returns the package of the top component, "lockscreen" when ignoreLockScreen is set and the
     * keyguard is locked, or "" when there is no top component.
     */
    public static String getTopPackageName(Context context, boolean ignoreLockScreen) {
        if (ignoreLockScreen && ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE))
                .isKeyguardLocked()) {
            return "lockscreen";
        }
        ComponentName componentName = ComponentHelper.getTopComponent();
        return componentName == null ? "" : componentName.getPackageName();
    }

    /**
     * Works like getTopPackageName, but uses the resumed component instead of the top one.
     */
    public static String getResumedPackageName(Context context, boolean ignoreLockScreen) {
        if (ignoreLockScreen && ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE))
                .isKeyguardLocked()) {
            return "lockscreen";
        }
        ComponentName componentName = ComponentHelper.getResumedComponent();
        return componentName == null ? "" : componentName.getPackageName();
    }

    /**
     * Prefers the value recorded by setCurrentPackage and queries the resumed component only when
     * that value is null or empty.
     */
    public static String getCachedPackageName(Context context, boolean ignoreLockScreen) {
        if (ignoreLockScreen && ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE))
                .isKeyguardLocked()) {
            return "lockscreen";
        }
        String packageName = currentPackage;
        if (TextUtils.isEmpty(packageName)) {
            ComponentName componentName = ComponentHelper.getResumedComponent();
            packageName = componentName == null ? "" : componentName.getPackageName();
        }
        return packageName;
    }

    /**
     * A null context yields false without consulting settings.
     */
    public static boolean isUserExperienceEnabled(Context context) {
        return context != null
                && MiuiSettings.Secure.isUserExperienceProgramEnable(context.getContentResolver());
    }

    /**
     * lastPackage is written only while it is empty, so every later call compares against that
     * first value. Example: the first call sees "a" and returns false; then "b" returns true, and
     * "a" again returns false. A "lockscreen" result never counts as a change. An empty first
     * result keeps the baseline empty, so the next call records again.
     */
    public static boolean isPackageChanged(Context context) {
        boolean changed = false;
        if (lastPackage.isEmpty()) {
            lastPackage = getResumedPackageName(context, true);
        } else {
            String currentPackage = getResumedPackageName(context, true);
            if (!lastPackage.equals(currentPackage) && !currentPackage.equals("lockscreen")) {
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Feature value 1 enables the new directory on global builds and value 2 enables it on CN
     * builds. Example: value 2 on a device whose mod_device lacks "_global" returns true, while
     * the same value with "_global" returns false. With the feature absent, both builds return
     * false.
     */
    public static boolean isNeedUseNewDirPath() {
        boolean isSupportCnUseNewScreenshots;
        boolean isSupportGlobalUseNewScreenshots;
        if (hasFeature(FeatureKey.KEY_SCREENSHOTS_VERSION)) {
            if (getFeatureInteger(FeatureKey.KEY_SCREENSHOTS_VERSION, 0) == 1) {
                isSupportGlobalUseNewScreenshots = true;
            } else {
                isSupportGlobalUseNewScreenshots = false;
            }
            if (getFeatureInteger(FeatureKey.KEY_SCREENSHOTS_VERSION, 0) == 2) {
                isSupportCnUseNewScreenshots = true;
            } else {
                isSupportCnUseNewScreenshots = false;
            }
        } else {
            isSupportCnUseNewScreenshots = false;
            isSupportGlobalUseNewScreenshots = false;
        }
        // An unreadable or missing property gives "", which counts as not international.
        boolean isInternational = getSystemProperty("ro.product.mod_device", "").contains("_global");
        Log.d("Util", "isNeedUseNewDirPath IS_INTERNATIONAL " + isInternational
                + " ;  isSupportGlobalUseNewScreenshots "
                + isSupportGlobalUseNewScreenshots
                + " ;  isSupportCnUseNewScreenshots " + isSupportCnUseNewScreenshots);
        return isInternational ? isSupportGlobalUseNewScreenshots : isSupportCnUseNewScreenshots;
    }

    public static void setCurrentPackage(String packageName) {
        currentPackage = packageName;
    }

    /**
     * True only when currentPackage is non-null and equals the resumed package. With no resumed
     * component the comparison is against "", so a cached "" also returns true.
     */
    public static boolean isCurrentPackageCached() {
        ComponentName componentName = ComponentHelper.getResumedComponent();
        String currentPackageName = componentName == null ? "" : componentName.getPackageName();
        return (currentPackage == null || !currentPackage.equals(currentPackageName)) ? false
                : true;
    }

    /**
     * Reflectively calls the six-argument ActivityOptions.makeCustomAnimation with zero for the
     * three int arguments. The listener must be an OnAnimationStartedListener, or the call fails.
     * Any failure is logged and returns null, so callers must accept a null Bundle.
     */
    public static Bundle makeAnimationOptions(
            Context context,
            Handler handler,
            Object listener) {
        try {
            Class<?>[] paramTypes = {
                    Context.class, Integer.TYPE, Integer.TYPE, Integer.TYPE,
                    Handler.class, ActivityOptions.OnAnimationStartedListener.class
            };
            Object[] params = {context, 0, 0, 0, handler, listener};
            ActivityOptions activityOptions =
                    (ActivityOptions)
                            ReflectUtils.callStaticMethod(
                                    ActivityOptions.class,
                                    ActivityOptions.class,
                                    "makeCustomAnimation",
                                    paramTypes,
                                    params);
            // Fold and pad devices are pinned to display 0 for the launch.
            if (DeviceFlags.isFoldDevice || DeviceFlags.isPadDevice) {
                activityOptions.setLaunchDisplayId(0);
            }
            return activityOptions.toBundle();
        } catch (Exception e) {
            Log.e("Util", e.getMessage());
            return null;
        }
    }
}
