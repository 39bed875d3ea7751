/*
 * Supplies, on demand, a log message for a failed notification-settings launch, with its stack
 * trace.
 */
package com.beldalix.boost.web.plugin

internal class NotificationSettingsFailureMessage(private val e: Exception) : () -> String {
    override fun invoke(): String =
        "Failed to open app notification settings: ${e.stackTraceToString()}"
}
