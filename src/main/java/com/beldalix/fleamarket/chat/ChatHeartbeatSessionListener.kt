/*
 * Starts the heartbeat each time a non-null session id arrives; a null id is ignored.
 */
package com.beldalix.fleamarket.chat

internal class ChatHeartbeatSessionListener(
    private val heartbeat: ChatHeartbeat
) : (String?) -> Unit {
    override fun invoke(sessionId: String?) {
        if (sessionId != null) {
            heartbeat.startHeartbeat()
        }
    }
}
