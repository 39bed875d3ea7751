/*
 * Insert-or-update callback: logs which case applies, reuses the existing node or creates a cell,
 * and stores the message.
 */
package com.beldalix.boost.msg

import com.beldalix.core.util.DebugLogger

internal class MountMessageCellWith(private val msg:MessageDO) {

    suspend operator fun invoke(id: String, existing: MsgSessionBase?): MsgSessionBase {
        DebugLogger.log("ChatModel.mountMessageCell", false, MountMessageCellLog(existing, id))
        val node = (existing ?: MessageCell(id)) as MessageCell
        node.messages.value = msg
        return node
    }
}
