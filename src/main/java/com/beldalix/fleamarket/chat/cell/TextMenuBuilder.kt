package com.beldalix.fleamarket.chat.cell

import com.beldalix.boost.msg.MessageCell
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.chat.ChatModel
import com.taobao.aranger.utils.e_2

internal object TextMenuBuilder : (ChatCell2, ChatModel, MessageCell) -> List<e_2> {
    override fun invoke(c: ChatCell2, model: ChatModel, message: MessageCell): List<e_2> {
        val copy = c.context.getString(R.string.chat_menu_copy)
        val o = CopyTextAction(c)
        // The menu always has one entry: the localized copy label with CopyTextAction.
        return listOf(e_2(copy, o))
    }
}
