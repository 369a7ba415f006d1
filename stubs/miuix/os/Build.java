// Stand-in for the system UI library's miuix.os.Build: only the international-build flag, read from the
// device's ro.product.mod_device property (international builds carry "_global"); a test may set it.
package miuix.os;

import android.os.SystemProperties;

public class Build {
    public static boolean IS_INTERNATIONAL_BUILD = SystemProperties.get("ro.product.mod_device", "").contains("_global");
}
