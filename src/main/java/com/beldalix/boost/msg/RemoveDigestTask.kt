package com.beldalix.boost.msg

import android.content.Context
import com.beldalix.core.util.DebugLogger

internal suspend fun removeDigestTask(sessionId: Long, ctx: Context) {
    val global = GlobalMsgModel
    val key = sessionId.toString()
    // Nothing more to do when the session had no node in the tree
    global.msgTree.removeNode(key) ?: return
    // Network failures are swallowed; the tree node stays removed either way.
    runCatching {
        MsgNetwork.removeDigest(ctx, sessionId)
        DebugLogger.debug("removeDigest", false) { "Remove digest for session: $sessionId done!" }
    }
}
