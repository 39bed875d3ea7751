/*
 * Handles the Play install-referrer connection callbacks for a DeviceInfo. A finished setup
 * completes its connectedToPlayStore with the response code. A disconnect completes it with -1 and
 * launches a retry on the DeviceInfo scope.
 */
package com.beldalix.basics

import com.android.installreferrer.api.InstallReferrerStateListener
import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.launch

internal class InstallReferrerListener(internal val deviceInfo: DeviceInfo) : InstallReferrerStateListener {

    override fun onInstallReferrerServiceDisconnected() {
        DebugLogger.log("DeviceInfo", false, ServiceDisconnectedMessage)
        // Once reconnectTimes reaches maximumReconnectTime, a disconnect is only logged: there is
        // no retry and no -1 completion.
        if (deviceInfo.reconnectTimes < deviceInfo.maximumReconnectTime) {
            deviceInfo.connectedToPlayStore?.complete(-1)
            deviceInfo.reconnectTimes++
            DebugLogger.log("DeviceInfo", false, ReconnectScheduledMessage(deviceInfo))
            deviceInfo.scope.launch { deviceInfo.retryReferrerConnection(this@InstallReferrerListener) }
        }
    }

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        DebugLogger.log("DeviceInfo", false, SetupFinishedMessage(responseCode, deviceInfo))
        // The response code is handed on. Nothing is passed when connectedToPlayStore is null.
        deviceInfo.connectedToPlayStore?.complete(responseCode)
    }
}
