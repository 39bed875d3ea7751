/*
 * Shows an AI tip as a notice: a TipContentHolder hides its chat zone, shows its notice zone, and
 * moves its content view into the container once when the cell is built. Each bind then passes the
 * message's tip to that holder.
 */
package com.beldalix.fleamarket.chat.cell

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.MessageDO
import com.beldalix.fleamarket.chat.ChatModel

class AITipCell(actHolder: AppCompatActivity) : ChatCell(actHolder) {
    val holder = TipContentHolder(cellEnv)
        .apply {
            // Only the notice layout is used for this cell, so the chat zone stays hidden for its
            // whole life.
            chatZone.visibility = View.GONE
            noticeZone.visibility = View.VISIBLE
            content.let {
                val params = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                    .apply(TipLayout)
                // Detach from any previous parent before adding
                (it.parent as? ViewGroup)?.removeView(it)
                // The content view is sized to wrap its content, with TipLayout applied to the
                // params before it is added.
                container.addView(it, params)
            }
        }

    override fun bindCell(model: ChatModel, cell: MessageCell, data: MessageDO) {
        super.bindCell(model, cell, data)
        data.content?.tip()?.let { holder.bind(model, it) }
    }
}
