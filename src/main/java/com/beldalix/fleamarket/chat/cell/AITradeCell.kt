/*
 * Chat cell that adds the trade holder's view once at construction; each bind runs the base
 * binding, then fills the holder only when the content yields a trade card.
 */
package com.beldalix.fleamarket.chat.cell

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.MessageDO
import com.beldalix.fleamarket.chat.ChatModel

internal class AITradeCell(context: AppCompatActivity) : ChatCell(context) {
    val holder = TradeContentHolder(cellEnv)

    init {
        addContent(holder.createContent(), AiTradeContentLayout(this))
    }

    override fun bindCell(model: ChatModel, cell: MessageCell, data: MessageDO) {
        super.bindCell(model, cell, data)
        data.content?.tradeCard()?.let { holder.bindContent(model, it) }
    }

    /**
     * The base width is computed on the first read only, and every later read returns that same
     * value.
     */
    override val contentWidth: Int
        get() = contentWidthLazy.value

    // 首次读取时缓存父类算出的内容宽度
    private val contentWidthLazy: Lazy<Int> = lazy { super.contentWidth }
}
