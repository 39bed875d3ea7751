/*
 * Shows a centered fallback view for messages whose content has no dedicated cell. The view goes
 * into the hint zone, and the chat zone is hidden.
 */
package com.beldalix.fleamarket.chat.cell

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.msg.FallBackContent
import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.MessageDO
import com.beldalix.fleamarket.chat.ChatModel

class UnknownContentCell(context: AppCompatActivity) : HumanChatCell(context) {
    private val holder = UnknownContentHolder(cellEnv).also { h ->
        hintZone.visibility = View.VISIBLE
        chatZone.visibility = View.GONE
        val v = h.view
        val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        lp.gravity = Gravity.CENTER
        (v.getParent() as? ViewGroup)?.removeView(v)
        hintZone.addView(v, lp)
    }

    override fun bindCell(model: ChatModel, cell: MessageCell, data: MessageDO) {
        super.bindCell(model, cell, data)
        // Unlike the other cells, this always binds, using an empty FallBackContent when the
        // message has none.
        holder.bind(
            model,
            data.fallbackContent ?: FallBackContent()
        )
    }
}
