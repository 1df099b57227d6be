/*
 * Decides whether the app is in the foreground. It scans the running processes for one with
 * foreground importance whose name starts with the package name, which also matches the app's
 * extra processes named with a colon suffix.
 */
package com.vc.model;

import android.app.ActivityManager;
import android.content.Context;

import com.vc.app.App;

/** App state helpers. */
public final class AppUtils {
    private AppUtils() {
    }

    /** Whether one of the app's processes shows in the foreground. */
    public static boolean isAppOnForeground() {
        ActivityManager manager = (ActivityManager) App.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        // A missing service or process list counts as background rather than throwing.
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName.startsWith(App.getAppContext().getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
