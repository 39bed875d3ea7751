/*
 * Chat cell showing a warning notice: it swaps the chat zone for a full-width notice zone, and on
 * each bind fills the holder's title and a span list built from the warning card.
 */
package com.beldalix.fleamarket.chat.cell

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.MessageDO
import com.beldalix.boost.ui.DialogItemConfig
import com.beldalix.boost.ui.setSpans
import com.beldalix.boost.widget.resolveTemplate
import com.beldalix.boost.widget.setLocalizedText
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.chat.ChatModel

class WarningCell(context: AppCompatActivity) : HumanChatCell(context) {

    val holder = WarningContentHolder(cellEnv)

    init {
        chatZone.visibility = View.GONE
        noticeZone.visibility = View.VISIBLE
        addToNoticeZone(holder.content) {
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    override fun bindCell(model: ChatModel, cell: MessageCell, data: MessageDO) {
        super.bindCell(model, cell, data)

        (data.content?.warningCard())?.let { warningCard ->
            holder.apply {
                // A null title is shown as empty text, so a missing title still replaces the
                // previous text.
                setLocalizedText(titleText, warningCard.title ?: "")
                // Spans are added in order: the description in dark gray, then the link text in a
                // fixed color with WarningContentAction; with neither, warningText is hidden.
                val actions = mutableListOf<DialogItemConfig>()
                warningCard.description?.let {
                    actions.add(DialogItemConfig(resolveTemplate(cellEnv.act, it), cellEnv.act.getColor(R.color.dark_gray)))
                }
                warningCard.urlText?.let {
                    actions.add(DialogItemConfig(resolveTemplate(cellEnv.act, it), Color.parseColor("#63739b"), action = WarningContentAction(warningCard, model, holder)))
                }
                if (actions.isNotEmpty()) {
                    warningText.visibility = View.VISIBLE
                    warningText.setSpans(*actions.toTypedArray())
                } else {
                    warningText.visibility = View.GONE
                }
            }
        }
    }

}
