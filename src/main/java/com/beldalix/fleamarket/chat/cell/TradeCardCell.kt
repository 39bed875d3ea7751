/*
 * Shows a trade card message: the holder builds its content view once at construction, bindCell
 * forwards the tradeCard content, and getContentWidth narrows the base width.
 */
package com.beldalix.fleamarket.chat.cell

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.MessageDO
import com.beldalix.fleamarket.chat.ChatModel

class TradeCardCell(context: AppCompatActivity) : HumanChatCell(context) {
    val holder =
        TradeContentHolder(cellEnv).also { h ->
            addToContentStub(h.createContent(), TradeCardLayout(this))
        }

    override fun bindCell(model: ChatModel, cell: MessageCell, data: MessageDO) {
        super.bindCell(model, cell, data)
        val cellContent = data.content
        if (cellContent == null) return
        val tradeCard = cellContent.tradeCard() ?: return
        holder.bindContent(model, tradeCard)
    }

    override fun getContentWidth(): Int {
        val base = super.getContentWidth()
        val act = this.act
        val metrics = act.resources.displayMetrics
        val f = metrics.densityDpi.toFloat()
        // This converts 24dp to pixels with densityDpi/160. At 480 dpi it gives 480/160*24 = 72,
        // so the content is 72 px narrower than the base width.
        val reduceDp = f / 160 * 24f
        return base - reduceDp.toInt()
    }
}
