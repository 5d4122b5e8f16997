/*
 * Finds the current process's name by matching this process's id against the list of running app
 * processes.
 */
package com.evtazo.evtazo.actitity.voice;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class Utils {

    /** The name of the process this code runs in. */
    public static String getCurProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns null if the service or the process list is unavailable, or if no entry matches.
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
