/*
 * Supplies a log text before a reconnect attempt, reading the current reconnect count and limit
 * each time it is invoked.
 */
package com.beldalix.basics

internal class BeginReconnectMessage(private val info: DeviceInfo) : () -> String {
    override fun invoke(): String =
        "Install referrer service disconnected. begin reconnect. reconnectTimes: ${info.reconnectTimes}, maximumReconnectTime: ${info.maximumReconnectTime}"
}
