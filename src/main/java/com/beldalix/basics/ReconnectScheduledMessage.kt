/*
 * Builds a log text announcing a reconnect after five seconds, with the reconnect count and limit
 * read at call time.
 */
package com.beldalix.basics

internal class ReconnectScheduledMessage(private val info: DeviceInfo) : () -> String {
    override fun invoke(): String =
        "Install referrer service disconnected. try to reconnect after 5 secs. reconnectTimes: ${info.reconnectTimes}, maximumReconnectTime: ${info.maximumReconnectTime}"
}
