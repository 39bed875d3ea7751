/*
 * Lazily formats an onUnbindUser log line; unlike BindUserMessage, it carries no userId.
 */
package com.beldalix.basics.net

internal class UnbindUserMessage(
    private val errorCode: Int
) : Function0<String> {

    override operator fun invoke(): String {
        return "onUnbindUser: errorCode:${errorCode}"
    }
}
