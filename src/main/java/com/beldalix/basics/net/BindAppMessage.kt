/*
 * Lazily formats an onBindApp log line from the captured error code.
 */
package com.beldalix.basics.net

internal class BindAppMessage(
    private val errorCode: Int
) : Function0<String> {

    override operator fun invoke(): String {
        return "onBindApp: errorCode:${errorCode}"
    }
}
