/*
 * Renders a chat message card with a title, a subtitle and at most one button. The constructor
 * inflates the card layout, wraps it in a SingleButtonCardViewHolder stored on holder, and adds
 * its root to the content stub. bindCell then fills those views from the message's
 * singleButtonCard.
 */
package com.beldalix.fleamarket.chat.cell

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.MessageDO
import com.beldalix.boost.widget.setLocalizedText
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.chat.ChatModel
import androidx.core.content.ContextCompat

class SingleButtonCardCell(context: AppCompatActivity) : HumanChatCell(context) {
    val holder: SingleButtonCardHolder

    init {
        holder = SingleButtonCardHolder(cellEnv)
        val root = View.inflate(
            cellEnv.act,
            R.layout.ig_chat_cell_2_content_single_btn_card_1,
            null
        )
        val cardHolder = SingleButtonCardViewHolder(root)
        // bindCell reads cardHolder with a non-null assertion, so this assignment must stay in
        // init, before any bind.
        holder.cardHolder = cardHolder
        addToContentStub(root, SingleButtonLayout(this))
    }

    override fun bindCell(model: ChatModel, cell: MessageCell, data: MessageDO) {
        super.bindCell(model, cell, data)
        val content = data.content
        if (content == null) return
        val cardContent = content.singleButtonCard
        if (cardContent == null) return

        val h = holder.cardHolder!!
        setLocalizedText(h.titleText, cardContent.title ?: "")
        setLocalizedText(h.subtitleText, cardContent.description ?: "")
        // The description view stays hidden on every bind, and the card's description text goes
        // into the subtitle instead.
        h.descText.visibility = View.GONE

        // Visibility is set in both branches, so a reused cell bound to a card without a button
        // does not keep the previous button.
        if (cardContent.hasButton()) {
            h.actionHolder.buttonRoot.visibility = View.VISIBLE
            val btnText = cardContent.buttonText!!
            h.actionHolder.buttonLabel?.let { btn ->
                setLocalizedText(btn, btnText)
            }
            val ctx = h.rootView.context
            val listener = View.OnClickListener { SingleButtonCardViewHolder.openButtonUrl(cardContent, ctx) }
            h.actionHolder.buttonFrame?.setOnClickListener(listener)
            h.actionHolder.buttonFrame?.setBackground(ContextCompat.getDrawable(ctx, R.drawable.ig_chat_btn_2_single_1))
        } else {
            h.actionHolder.buttonRoot.visibility = View.GONE
        }
    }
}
