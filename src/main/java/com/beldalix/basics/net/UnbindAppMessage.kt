/*
 * Lazily formats an onUnbindApp log line from the captured error code.
 */
package com.beldalix.basics.net

internal class UnbindAppMessage(
    private val errorCode: Int
) : Function0<String> {

    override operator fun invoke(): String {
        return "onUnbindApp: errorCode:${errorCode}"
    }
}
