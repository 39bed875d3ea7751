/*
 * Lazily formats a successful server report log line with the session, the peer and the unread
 * digest's extensions.
 */
package com.beldalix.boost.msg

class ReportedSuccessLog(
    private val sessionId: Long,
    private val peerUserId: String,
    private val node: MessageSession
) : () -> String {
    override fun invoke(): String = "Reported to server success. sessionId: $sessionId, " +
            "peerId: $peerUserId, " +
            "extensions: ${node.unread.value?.digest?.extensions}"
}
