/*
 * Chat cell for the item card. The holder builds its content once in init, and each bind hands the
 * message's item card to the holder.
 */
package com.beldalix.fleamarket.chat.cell

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.MessageDO
import com.beldalix.fleamarket.chat.ChatModel

/**
 * 商品卡片
 */
class AIItemCell(context: AppCompatActivity) : ChatCell(context) {
    val holder = ItemContentHolder(cellEnv)

    init {
        // 向单元格添加内容
        addContent(holder.createContent(), AIItemCellLayout(this))
    }

    override fun bindCell(model: ChatModel, cell: MessageCell, data: MessageDO) {
        super.bindCell(model, cell, data)
        data.content?.itemCard()?.let { card -> holder.bindContent(model, card) }
    }

    /**
     * Computed on first access as the inherited width minus 12 dp. For example, at density 3 a
     * base of 900 px becomes 864 px.
     */
    override val contentWidth: Int by lazy {
        super.contentWidth -
                (cellEnv.act.resources.displayMetrics.density * 12).toInt()
    }

    /**
     * Returns the inherited width without the 12 dp reduction.
     */
    internal fun superContentWidth() = super.contentWidth
}
