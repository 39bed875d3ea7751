/*
 * Builds the menu for a text cell as one entry that pairs the localized copy label with a
 * CopyTextAction bound to that cell.
 */
package com.beldalix.fleamarket.chat.cell

import com.beldalix.boost.msg.MessageCell
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.chat.ChatModel

internal object TextMenuBuilder : (BaseChatCell, ChatModel, MessageCell) -> List<Pair<String, (BaseChatCell, ChatModel, MessageCell) -> Unit>> {
    override fun invoke(c: BaseChatCell, model: ChatModel, message: MessageCell): List<Pair<String, (BaseChatCell, ChatModel, MessageCell) -> Unit>> {
        val copy = c.context.getString(R.string.chat_menu_copy)
        // Each call creates a new action.
        val o = CopyTextAction(c)
        return listOf(Pair(copy, o))
    }
}
