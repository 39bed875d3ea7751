/*
 * Picks how a session's messages are refreshed from the members of the session held in a shared
 * Ref. This runs as a block that receives a CoroutineScope, and the scope itself is not used.
 */
package com.beldalix.boost.msg

import android.content.Context
import com.beldalix.core.util.DebugLogger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 会话准备逻辑：
 * - 成员列表非空时，异步刷新消息；
 * - 成员列表为空时，同步刷新消息。
 */
internal class PrepareSessionBlock(
    private val parent: Ref.ObjectRef<MessageSession>,
    private val sessionId: Long,
    private val ctx: Context
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // parent.element is read at call time, so it sees whichever session the Ref holds at that
        // moment.
        if (parent.element.memberIds.isNotEmpty()) {
            // Returns runInScope's result; the refresh runs inside the block passed to it.
            return GlobalMsgModel.runInScope {
                DebugLogger.log("GlobalMsgModel.prepareSession", false) { "sessionId:${sessionId} refresh async" }
                GlobalMsgModel.refreshMessage(sessionId, false, ctx)
            }
        }

        DebugLogger.log("GlobalMsgModel.prepareSession", false) { "sessionId:${sessionId} refresh sync" }
        // Runs the refresh on the IO dispatcher and suspends until it finishes, so the caller
        // waits while there are no members.
        withContext(Dispatchers.IO) {
            GlobalMsgModel.refreshMessage(sessionId, false, ctx)
        }
        return Unit
    }
}
