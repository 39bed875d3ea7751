/*
 * Shows a tip message in the notice zone instead of the chat bubble. bindCell passes the tip
 * content to TipContentHolder and does nothing when content or tip is absent.
 */
package com.beldalix.fleamarket.chat.cell

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.MessageDO
import com.beldalix.fleamarket.chat.ChatModel

class TipCell(context: AppCompatActivity) : HumanChatCell(context) {
    /**
     * This runs during construction, after the base class constructor, so the zones it toggles
     * already exist.
     */
    val holder = TipContentHolder(cellEnv).also { h ->
        chatZone.visibility = View.GONE
        noticeZone.visibility = View.VISIBLE
        val content = h.content
        addToNoticeZone(
            content,
            TipLayout
        )
    }

    override fun bindCell(model: ChatModel, cell: MessageCell, data: MessageDO) {
        super.bindCell(model, cell, data)
        val content = data.content
        if (content == null) return
        val contentTip = content.tip() ?: return
        holder.bind(model, contentTip)
    }
}
