package com.beldalix.boost.msg

import com.beldalix.core.util.DebugLogger

internal class MountMessageCellWith(private val msg:MessageDO) {

    suspend operator fun invoke(s: String, w: MsgSessionBase?): MsgSessionBase {
        DebugLogger.log("ChatModel.mountMessageCell", false, MountMessageCellLog(w, s))
        // Throws ClassCastException if an existing node is not a MessageCell.
        val node = (w ?: MessageCell(s)) as MessageCell
        node.messages.value = msg
        return node
    }
}
