/*
 * Shows an item-publish card: init adds the view from createView once, and each bind forwards
 * itemPublishCard() content to the holder after the base binding.
 */
package com.beldalix.fleamarket.chat.cell

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.MessageDO
import com.beldalix.fleamarket.chat.ChatModel

/** The item-publish card of the person-to-person chat (ChatCellFactory). */
class HumanItemPublishCell(context: AppCompatActivity) : HumanChatCell(context) {
    val holder = ItemPublishContentHolder(cellEnv)

    init {
        addToContentStub(holder.createView(), null)
    }

    override fun bindCell(model: ChatModel, cell: MessageCell, data: MessageDO) {
        super.bindCell(model, cell, data)
        // Nothing is bound when content or itemPublishCard() is null, so the holder keeps its
        // previous card.
        data.content?.itemPublishCard()?.let { holder.bindContent(model, it) }
    }
}
