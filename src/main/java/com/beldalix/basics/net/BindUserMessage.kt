/*
 * Lazily formats an onBindUser log line; a null userId prints as the text null.
 */
package com.beldalix.basics.net

internal class BindUserMessage(
    private val userId: String?,
    private val errorCode: Int
) : Function0<String> {

    override operator fun invoke(): String {
        return "onBindUser: userId:${userId} errorCode:${errorCode}"
    }
}
