/*
 * Classifies the UI version from the ro.miui.ui.version.code property, read once. A missing
 * property gives 0, and 0 <= 8 makes isMiui10 true.
 */
package com.miui.gallery.editor_common.utils

import props.SystemPropertiesUtil

object BuildUtil {
    private val miuiVersionCode: Int by lazy {
        SystemPropertiesUtil.getInt("ro.miui.ui.version.code", 0)
    }
    val isMiui10: Boolean by lazy { miuiVersionCode <= 8 }
    @JvmStatic
    val isMiui11: Boolean by lazy { miuiVersionCode == 9 && !isMiui10 }
    @JvmStatic
    val isMiui12: Boolean by lazy { miuiVersionCode >= 10 }
}
