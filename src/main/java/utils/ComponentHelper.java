/*
 * Asks ActivityManager, reached through the current application, for the running tasks.
 * getTopComponent returns the first task's top activity. getResumedComponent returns the top
 * activity of the first task marked focused. Both return null when nothing matches.
 */
package utils;

import android.app.ActivityManager;
import android.app.ActivityThread;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/** Top and resumed (focused) component of the running tasks. */
public final class ComponentHelper {
    private ComponentHelper() {
    }

    private static List<ActivityManager.RunningTaskInfo> tasks() {
        ActivityManager am = (ActivityManager) ActivityThread.currentApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE puts no limit on how many tasks are requested.
        return am.getRunningTasks(Integer.MAX_VALUE);
    }

    public static ComponentName getTopComponent() {
        List<ActivityManager.RunningTaskInfo> tasks = tasks();
        // Returns null for a null or empty list; otherwise the first task's topActivity, which may
        // itself be null.
        return tasks == null || tasks.isEmpty() ? null : tasks.get(0).topActivity;
    }

    public static ComponentName getResumedComponent() {
        List<ActivityManager.RunningTaskInfo> tasks = tasks();
        if (tasks != null) {
            // The loop stops at the first focused task and returns null if no task is focused.
            for (ActivityManager.RunningTaskInfo task : tasks) {
                if (task.isFocused) {
                    return task.topActivity;
                }
            }
        }
        return null;
    }
}
