/*
 * Reads an integer system property, returning def when the key has no integer value.
 */
package props;

import android.os.SystemProperties;

/** Reads system properties. */
public final class SystemPropertiesUtil {
    private SystemPropertiesUtil() {
    }

    public static int getInt(String key, int def) {
        return SystemProperties.getInt(key, def);
    }
}
