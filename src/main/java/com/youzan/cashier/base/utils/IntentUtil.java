/*
 * Asks ActivityManager for the running app processes and looks for one whose process name equals
 * this app's package name and whose importance is foreground.
 */
package com.youzan.cashier.base.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class IntentUtil {

    private IntentUtil() {
    }

    /** True when this app's process runs in the foreground. */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes =
                manager == null ? null : manager.getRunningAppProcesses();
        // A missing service or an absent process list both count as not foreground.
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only a process named exactly after the package matches; this app's processes under
            // other names are not checked.
            if (packageName.equals(process.processName)
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
