package com.beldalix.fleamarket.chat.cell

import com.beldalix.boost.msg.MessageCell
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.chat.ChatModel

internal object TextMenuBuilder : (ChatCell2, ChatModel, MessageCell) -> List<Pair<String, (ChatCell2, ChatModel, MessageCell) -> Unit>> {
    override fun invoke(c: ChatCell2, model: ChatModel, message: MessageCell): List<Pair<String, (ChatCell2, ChatModel, MessageCell) -> Unit>> {
        val copy = c.context.getString(R.string.chat_menu_copy)
        val o = CopyTextAction(c)
        // The menu always has one entry: the localized copy label with CopyTextAction.
        return listOf(Pair(copy, o))
    }
}
