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

    val holder = ItemBuyContentHolder(cellEnv = cellEnv)

    init {
        setContent(holder.contentView) { view, cellInfo ->
            cellEnv.navigationToItemDetail(
                cellInfo.messageIMBase?.messageUuid,
                holder.itemId
            )
        }
    }

    override fun bindCell(model: ChatModel, cell: MessageCell, data: MessageDO) {
        super.bindCell(model, cell, data)
        data.content?.itemBuyCard()?.let { card ->
            holder.bindContent(model, card)
        }
    }
}
