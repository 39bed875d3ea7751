/*
 * Unbinds a cell from its message node: logs, marks the debug text "recycled", drops the message
 * provider and detaches the data observer.
 */
package com.beldalix.fleamarket.chat.cell

import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.MessageDO
import com.beldalix.core.util.DebugLogger

internal class ChatCellResetAction(private val cell: ChatCell,
                             private val node: MessageCell,
                             private val dataObserver: (MessageDO) -> Unit) : () -> Unit {
    override fun invoke() {
        // Logging comes first, so if the text is read right away it still shows the bound value.
        DebugLogger.log("ChatCell.reset", false, ChatCellResetLogText(cell))
        cell.debugInfo.value ="recycled"
        cell.boundMsgProvider = null
        // Stops later node updates from calling bindCell on this cell.
        node.messages.removeObserver(dataObserver)
    }
}
