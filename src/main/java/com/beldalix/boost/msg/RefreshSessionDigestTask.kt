/*
 * Captures a session id and type so that one session's digest refresh can run later as a suspend
 * task.
 */
package com.beldalix.boost.msg

/**
 * 刷新指定会话的摘要。
 */
internal class RefreshSessionDigestTask(
    private val sessionId: Long,
    private val sessionType: Int
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        GlobalMsgModel.refreshSessionDigest(sessionId, sessionType)
    }
}
