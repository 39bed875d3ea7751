/*
 * Maps a session key and an optional existing node to a MessageSession filled from sessionMap. An
 * existing node is reused and may trigger a message refresh; otherwise a new node is created under
 * rootNode. Either way, the digest then overwrites its fields.
 */
package com.beldalix.boost.msg

import com.beldalix.core.util.DebugLogger

internal class IntoAggregationMapper(
    private val sessionMap: Map<String, SessionDO>,
    private val rootNode: MsgAggregation
) {
    suspend fun invoke(key: String, existing: MsgSessionBase?): MsgSessionBase {
        // The existing node's sessionId takes priority over key; getValue throws if sessionMap has
        // no entry for it.
        val sessionId = existing?.sessionId ?: key
        val session = sessionMap.getValue(sessionId)
        val node = if (existing != null) {
            (existing as MessageSession).also {
                // reload messages when the digest reports more unread than the node holds
                if ((it.typing.value ?: 0) < (session.digest?.unreadCount ?: 0)) {
                    // The refresh runs only when appContext is set; otherwise the count is simply
                    // overwritten below.
                    GlobalMsgModel.appContext?.let { ctx ->
                        GlobalMsgModel.refreshMessage(it.sessionId.toLong(), false, ctx)
                    }
                }
            }
        } else MessageSession(key, rootNode.sessionId)
        
        DebugLogger.log("GlobalMsgModel.intoAggregation", false) { "Creating node: $session" }
        node.unread.value = session
        node.active.value = session.digest?.top ?: false
        node.lastTime = session.digest?.sortIndex ?: 0L
        // A missing digest falls back to false, 0L and 0; for example, unreadCount 5 sets typing
        // to 5.
        node.typing.value = session.digest?.unreadCount ?: 0
        return node
    }
}
