/*
 * Chat cell for the item purchase card. The holder's view is added once at construction, and each
 * bind passes the message's purchase card, when there is one, to that holder.
 */
package com.beldalix.fleamarket.chat.cell

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.MessageDO
import com.beldalix.fleamarket.chat.ChatModel

/**
 * 商品购买卡片
 *
 */
class AIItemBuyCell(context: AppCompatActivity) : ChatCell(context) {

    val holder = ItemBuyContentHolder(cellEnv)

    init {
        addContent(holder.contentView, AIItemBuyCellLayout(this))
    }

    override fun bindCell(model: ChatModel, cell: MessageCell, data: MessageDO) {
        super.bindCell(model, cell, data)
        data.content?.itemBuyCard()?.let { card ->
            holder.bindContent(model, card)
        }
    }
}
