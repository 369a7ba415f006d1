package config;

import android.app.ActivityThread;
import android.content.pm.PackageManager;
import android.os.SystemProperties;

/** Device kind, read once: a fold has a hinge angle sensor, a pad is built with the tablet characteristic. */
public final class DeviceFlags {
    public static boolean isFoldDevice = ActivityThread.currentApplication().getPackageManager()
            .hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE);
    public static boolean isPadDevice = SystemProperties.get("ro.build.characteristics", "").contains("tablet");

    private DeviceFlags() {
    }
}
