/*
 * Lazily formats a mark-read log line with the session, the peer and the unread digest's
 * extensions, null-safe.
 */
package com.beldalix.boost.msg

class MarkSessionReadLog(
    private val sessionId: Long,
    private val peerUserId: String,
    private val node: MessageSession
) : () -> String {
    override fun invoke(): String {
        return  "Mark session read. sessionId: $sessionId, " +
                "peerId: $peerUserId, " +
                "extensions: ${node.unread.value?.digest?.extensions}"
    }
}
