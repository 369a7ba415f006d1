// Stand-in for the phone system's miui.util.FeatureParser (the device feature table): integer features are
// read from the system property "ro.feature.<name>", where a device image or a test sets them.
package miui.util;

import android.os.SystemProperties;

public class FeatureParser {
    private static final int TYPE_INTEGER = 2;

    public static boolean hasFeature(String name, int type) {
        return type == TYPE_INTEGER && parse(name) != null;
    }

    public static int getInteger(String name, int defaultValue) {
        Integer value = parse(name);
        return value == null ? defaultValue : value;
    }

    private static Integer parse(String name) {
        try {
            return Integer.valueOf(SystemProperties.get("ro.feature." + name, ""));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
