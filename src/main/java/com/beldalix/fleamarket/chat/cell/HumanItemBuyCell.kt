/*
 * Shows an item-buy card stack: init adds the holder's content view once, and each bind forwards
 * the card data to the holder after the base binding.
 */
package com.beldalix.fleamarket.chat.cell

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.MessageDO
import com.beldalix.fleamarket.chat.ChatModel

/** The item-buy card stack of the person-to-person chat (ChatCellFactory). */
class HumanItemBuyCell(context: AppCompatActivity) : HumanChatCell(context) {
    /**
     * Must stay above init, which reads holder, because Kotlin runs initializers in source order.
     */
    val holder = ItemBuyContentHolder(cellEnv)

    init {
        addToContentStub(holder.contentView, null)
    }

    override fun bindCell(model: ChatModel, cell: MessageCell, data: MessageDO) {
        super.bindCell(model, cell, data)
        data.content?.itemBuyCard()?.let { holder.bindContent(model, it) }
    }
}
