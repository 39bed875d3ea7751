/*
 * Rebinds the cell each time its message node emits new data, handing the captured model and node
 * plus the emitted message to bindCell. ChatCellResetAction removes this same instance from
 * node.messages.
 */
package com.beldalix.fleamarket.chat.cell

import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.MessageDO
import com.beldalix.fleamarket.chat.ChatModel

internal class ChatCellDataObserver(
    private val cell: ChatCell,
    private val model: ChatModel,
    private val node: MessageCell
) : (MessageDO) -> Unit{
    override fun invoke(data: MessageDO) {
        cell.bindCell(model, node, data)
    }
}
