/*
 * Chat cell for messages shown through fallback content: it hides the chat zone and shows the hint
 * zone with the holder's view centred in it. Each bind runs the base binding, then passes the
 * message's fallback content to the holder, or a new default FallBackContent when that is null.
 */
package com.beldalix.fleamarket.chat.cell

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import com.beldalix.boost.msg.FallBackContent
import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.MessageDO
import com.beldalix.fleamarket.chat.ChatModel

@SuppressLint("ViewConstructor")
internal class FallBackCell(context: AppCompatActivity) : ChatCell(context) {
    private val holder = UnknownContentHolder(cellEnv)

    init {
        hintZone.isVisible = true
        chatZone.isVisible = false
        // Wrap-content size with centre gravity keeps the view at its natural size in the middle
        // of the hint zone.
        hintZone.addView(holder.createContent(), FrameLayout.LayoutParams(
                                                                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                                                                      )
            .also {
                it.gravity = Gravity.CENTER
            }
        )
    }

    override fun bindCell(model: ChatModel, cell: MessageCell, data: MessageDO) {
        super.bindCell(model, cell, data)
        holder.bind(model, data.fallbackContent ?: FallBackContent())
    }
}
