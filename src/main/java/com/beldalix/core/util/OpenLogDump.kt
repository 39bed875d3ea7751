/*
 * Turns log dumping on by starting LogcatManager, or off by running its stop callback and
 * cancelling its job.
 */
package com.beldalix.core.util

/**
 * 开启或关闭Log转储
 */
fun openLogDump(open: Boolean) {
    if (open) {
        LogcatManager.start(AppLogger.application)
    } else synchronized(LogcatManager) {
        LogcatManager.onStop?.invoke()
        LogcatManager.job?.cancel()
        LogcatManager.job = null
    }
}
