/*
 * Builds a log text after startConnection returns, showing the reconnect count and limit read when
 * the text is produced.
 */
package com.beldalix.basics

internal class StartConnectionDoneMessage(private val info: DeviceInfo) : () -> String {
    override fun invoke(): String =
        "Install referrer service disconnected. call startConnection done. reconnectTimes: ${info.reconnectTimes}, maximumReconnectTime: ${info.maximumReconnectTime}"
}
