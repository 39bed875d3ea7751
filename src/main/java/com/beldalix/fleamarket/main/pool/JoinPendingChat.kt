/*
 * Opens the one-to-one chat for a join request that is still awaiting review, routing the chat URI
 * with the given session id; the coroutine scope argument is not used.
 */
package com.beldalix.fleamarket.main.pool

import com.beldalix.boost.msg.MsgConstants
import com.beldalix.boost.moduleCenter
import kotlinx.coroutines.CoroutineScope

/**
 * 待审核聊天
 */
internal class JoinPendingChat(
    private val scene: PoolScene,
    private val sessionId: Long
) : suspend (CoroutineScope) -> Unit {

    /**
     * Invoked when the function is called.
     *
     * @see declaration in [SuspendFunction1.invoke]
     */
    override suspend fun invoke(p1: CoroutineScope) {
        val context = scene.context
        // The scene's context is both the router's owner and the launch context, and the session
        // type is fixed to C2C.
        context.moduleCenter().router()
            .open(
                context, "beldalix://chat", mapOf(
                    "sessionId" to sessionId,
                    "sessionType" to MsgConstants.SessionType.C2C.sessionType
                ), null
            )
    }
}
