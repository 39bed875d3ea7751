/*
 * Builds a lazy log line for a registration failure, using the throwable's message.
 */
package com.beldalix.boost.web.plugin

class RegisterFailureMessage(
    private val t: Throwable
) : () -> String {
    override fun invoke(): String {
        return StringBuilder("Failed to register AppSettingWebApi, ").append(t.message).toString()
    }
}
