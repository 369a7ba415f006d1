/*
 * Reports whether accessibility is on, asking the AccessibilityManager obtained from the current
 * application's system services.
 */
package accessibility

import android.app.ActivityThread
import android.content.Context
import android.view.accessibility.AccessibilityManager

object AccessibilityUtils {
    fun isAccessibilityEnabled(): Boolean =
        (ActivityThread.currentApplication().getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager).isEnabled
}
