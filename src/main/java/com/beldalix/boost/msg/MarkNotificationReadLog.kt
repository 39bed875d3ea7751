/*
 * Lazily builds a log line noting a session's notification is read.
 */
package com.beldalix.boost.msg

class MarkNotificationReadLog(private val sessionId:Long) : () -> String {
    override fun invoke(): String {
        return "Marking notification read, sessionId: $sessionId"
    }
}
