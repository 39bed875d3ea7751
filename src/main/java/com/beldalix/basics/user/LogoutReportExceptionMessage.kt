/*
 * Builds a log line for a failed logout report from the throwable's message.
 */
package com.beldalix.basics.user


internal class LogoutReportExceptionMessage(private val t: Throwable) : () -> String {
    override fun invoke(): String {
        return "Failed to report user logout, exception occurred: ${t.message}"
    }
}
