package com.beldalix.fleamarket.chat

internal class ChatHeartbeatSessionListener(
    private val heartbeat: ChatHeartbeat
) : (String?) -> Unit {
    /**
     * A null id never starts a heartbeat; an empty string does.
     */
    override fun invoke(s: String?) {
        if (s != null) {
            heartbeat.startHeartbeat()
        }
    }
}
