/*
 * Shows an item card: init adds the view from createContent once, and each bind forwards
 * itemCard() content to the holder after the base binding.
 */
package com.beldalix.fleamarket.chat.cell

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.MessageDO
import com.beldalix.fleamarket.chat.ChatModel

/** The item card of the person-to-person chat (ChatCellFactory). */
class HumanItemCell(context: AppCompatActivity) : HumanChatCell(context) {
    val holder = ItemContentHolder(cellEnv)

    init {
        addToContentStub(holder.createContent(), null)
    }

    override fun bindCell(model: ChatModel, cell: MessageCell, data: MessageDO) {
        super.bindCell(model, cell, data)
        // A null content or itemCard() result skips the holder, leaving its last content shown.
        data.content?.itemCard()?.let { holder.bindContent(model, it) }
    }
}
