/*
 * Development startup that always starts logcat dumping for the given application.
 */
package com.beldalix.core.util

import android.app.Application

/**
 * 开发初始化
 */
suspend fun devInit(app: Application) {
    LogcatManager.start(app)
}
