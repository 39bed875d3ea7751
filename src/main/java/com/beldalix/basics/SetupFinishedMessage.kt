/*
 * Builds a log text for finished referrer setup, combining the given response code with the
 * reconnect count and limit read when invoked.
 */
package com.beldalix.basics

internal class SetupFinishedMessage(private val responseCode: Int, private val info: DeviceInfo) :
    () -> String {
    override fun invoke(): String =
        "Install referrer setup finished. responseCode: $responseCode, reconnectTimes: ${info.reconnectTimes}, maximumReconnectTime: ${info.maximumReconnectTime}"
}
