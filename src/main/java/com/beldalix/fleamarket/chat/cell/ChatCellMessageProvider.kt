/*
 * Reads the node's current message at call time rather than at construction, so the result may be
 * null.
 */
package com.beldalix.fleamarket.chat.cell

import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.MessageDO

internal class ChatCellMessageProvider(private val node: MessageCell) : () -> MessageDO? {

    override fun invoke(): MessageDO? {
        return node.messages.value
    }

}
