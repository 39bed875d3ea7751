/*
 * Lazily formats a failed server report log line with the session, the peer and the unread
 * digest's extensions.
 */
package com.beldalix.boost.msg

class ReportedFailedLog(
    private val sessionId: Long,
    private val peerUserId: String,
    private val node: MessageSession
) : () -> String {
    override fun invoke(): String = "Reported to server failed. sessionId: $sessionId, " +
            "peerId: $peerUserId, " +
            "extensions: ${node.unread.value?.digest?.extensions}"
}
