/*
 * Fills missing fields of an outgoing message, inserts or updates its cell under the session in
 * the message tree, then runs the optional mount callback. The session node and the cell are
 * written to the shared references for the caller.
 */
package com.beldalix.boost.msg

import android.content.Context
import com.beldalix.boost.moduleCenter
import kotlin.jvm.internal.Ref
import java.util.UUID

internal class MountMessageCellStep(
    private val parent: Ref.ObjectRef<MessageSession>,
    private val sessionId: Long,
    private val msg: MessageDO,
    private val ctx:Context,
    private val cell: Ref.ObjectRef<MessageCell>,
    private val mountProcess: ((MessageCell) -> Unit)?
) {

    suspend fun run(): Unit? {
        parent.element = (GlobalMsgModel.msgTree.getNodeById(sessionId.toString()) as MessageSession)
        val before = parent.element.messages.value?.lastOrNull()?.sendTime
        // Never go below the last message's send time; the counter keeps generated ids unique
        val timeNow = System.currentTimeMillis().let { if (it > (before ?: 0L)) it else before!! }
        val idNative = timeNow + GlobalMsgModel.idCounter.addAndGet(1)
        msg.sessionId = sessionId
        // Only null fields are filled; values the caller already set are kept.
        msg.msgId = msg.msgId ?: idNative
        msg.sendTime = msg.sendTime ?: idNative
        msg.appMsgId = msg.appMsgId ?: UUID.randomUUID().toString().replace("-", "")
        msg.senderId = msg.senderId ?: moduleCenter(ctx).userService().userInfo!!.id!!.toLong()

        cell.element = GlobalMsgModel.msgTree.insertOrUpdate(msg.appMsgId!!, parent.element.sessionId, MountMessageCellWith(msg)::invoke) as MessageCell
        return mountProcess?.invoke(cell.element)
    }
}
