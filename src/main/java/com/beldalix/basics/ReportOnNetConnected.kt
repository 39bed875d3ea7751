/*
 * Sends a device info report when the network comes up, then logs whether it succeeded, and runs
 * inside a coroutine because it suspends.
 */
package com.beldalix.basics

import android.content.Context
import com.beldalix.core.util.DebugLogger

internal suspend fun DeviceInfo.reportOnNetConnected(context: Context,) {
    // When hasReported is already true, nothing is gathered, sent or logged.
    if (hasReported) return
    DebugLogger.info("DeviceInfo", false, ReportingOnNetConnectedMessage)
    val deviceInfo = getDeviceInfo(context)
    val result = reportDeviceInfo(context,deviceInfo)
    DebugLogger.info("DeviceInfo", false, ReportOnNetConnectedResultMessage(result))
}
