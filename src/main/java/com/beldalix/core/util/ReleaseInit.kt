/*
 * Release startup that starts logcat dumping only when enabled. The flag comes from
 * AppLogger.dumpEnabled or, if that is null, from a saved preference.
 */
package com.beldalix.core.util

import android.app.Application
import android.content.Context

/**
 * 发布初始化
 */
suspend fun releaseInit(app: Application) {
    val dumpHeld = AppLogger.dumpEnabled
    val dumpOpen = if (dumpHeld != null) dumpHeld else {
        AppLogger.application.getSharedPreferences("EasyDebug", Context.MODE_PRIVATE)
            .getBoolean("openLogDump_${AppLogger.environment.startTime}", false).apply {
                AppLogger.dumpEnabled = this
            }
    }
    if (dumpOpen) {
        LogcatManager.start(app)
    }
}
