package com.beldalix.core.util

import android.app.ActivityManager
import android.content.Context

/** The current process, by the activity manager's list (Application.getProcessName needs API 28; minSdk is 24). */
object EasyProcess {

    /** Returns the name of the current process, or "unknown" if it is not listed. */
    @JvmStatic
    fun currentName(ctx: Context): String {
        val pid = android.os.Process.myPid()
        // "activity" is the ActivityManager service name.
        val manager = ctx.getSystemService("activity") as ActivityManager
        val info = manager.runningAppProcesses.firstOrNull { it.pid == pid }
        return info?.processName ?: "unknown"
    }

    /** Tells whether the current process is the app's main process. */
    @JvmStatic
    fun isMain(ctx: Context): Boolean {
        val pid = android.os.Process.myPid()
        val manager = ctx.applicationContext.getSystemService("activity") as ActivityManager
        // A null process list is treated as not the main process.
        val processes = manager.runningAppProcesses ?: return false
        for (info in processes) {
            // The main process is the one whose process name equals the package name.
            if (info.pid == pid && ctx.packageName == info.processName) {
                return true
            }
        }
        return false
    }
}
