/*
 * Waits five seconds, then restarts the referrer client connection, logging before and after with
 * the reconnect count and limit.
 */
package com.beldalix.basics

import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.delay

internal suspend fun DeviceInfo.retryReferrerConnection(
    listener: InstallReferrerListener
) {
    // delay suspends the coroutine without blocking its thread, so cancelling the coroutine ends
    // the wait.
    delay(5_000)
    DebugLogger.info("DeviceInfo", false, BeginReconnectMessage(this))
    safeStartReferrerClientConnection(listener)
    DebugLogger.info("DeviceInfo", false, StartConnectionDoneMessage(this))
}
