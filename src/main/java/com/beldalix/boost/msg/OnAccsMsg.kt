/*
 * Applies an incoming message to the shared message tree. It finds the message's session node,
 * asks the model to refresh that session if the node is missing, and drops the message if neither
 * gives a session. It then creates or updates the message's cell under that session on the main
 * dispatcher and passes the message to that cell.
 */
package com.beldalix.boost.msg

import android.content.Context
import kotlinx.coroutines.withContext
import com.alibaba.fastjson.JSON
import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.Dispatchers

internal suspend fun onAccsMsg(msg: MessageDO, context: Context, syncData: SyncData) {
    val session = GlobalMsgModel.msgTree.getNodeById(msg.sessionId.toString()) as MessageSession? ?: run {
        // Only reached when the lookup misses; a null sessionId throws here.
        GlobalMsgModel.refreshSession(msg.sessionId!!) as MessageSession?
    } ?: return

    insertTo(msg, context, syncData, session)

}

private suspend fun insertTo(
    msg: MessageDO,
    context: Context,
    syncData: SyncData,
    session: MessageSession,
) {
    withContext(Dispatchers.Main) {
        DebugLogger.log("GlobalMsgModel.onAccsMsg", false) { "inserted:${JSON.toJSONString(msg)}" }
        val msgCell = GlobalMsgModel.msgTree.insertOrUpdate(
            msg.appMsgId.toString(),
            session.sessionId
        ) { key, old ->
            val oldCell = (old ?: MessageCell(key)) as MessageCell
            // A new cell keeps the message's unread count, except for a MessageUpdate sync, which
            // sets it to 0. An existing cell always resets it to 0.
            msg.unreadCount = if (old == null) {
                when (syncData.dataType){
                    SyncDataType.MessageUpdate.value -> 0
                    else -> msg.unreadCount
                }
            } else 0

            oldCell.messages.value = msg
            DebugLogger.log("GlobalMsgModel.onAccsMsg", false) { "onMessageUpdated :${JSON.toJSONString(msg)}" }
            oldCell
        } as? MessageCell

        // Skipped when the tree returns something other than a MessageCell.
        msgCell?.apply {
            receiveMessage(context, msg)
        }

    }
}
