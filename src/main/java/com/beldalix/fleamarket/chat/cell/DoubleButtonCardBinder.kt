/*
 * Binds a double-button card. The title and description are set first. Then the first private
 * block whose visibleUserId equals the current user's id decides the footer, which shows either
 * two buttons or a status text. viewHolder is lateinit and must be assigned before
 * bindDoubleButtonCard runs. Each button gets a UserBlockClickListener with the block, the bound
 * message id and index 0 for left or 1 for right.
 */
package com.beldalix.fleamarket.chat.cell

import android.view.View
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.msg.MessageContentDoubleButtonCard
import com.beldalix.boost.widget.setLocalizedText
import com.beldalix.fleamarket.chat.ChatModel

class DoubleButtonCardBinder(val cellEnv: CellInfo) : CellInfoProvider {
    lateinit var viewHolder: CardViewHolder

    override fun getCellInfo(): CellInfo {
        return cellEnv
    }

    fun bindDoubleButtonCard(model: ChatModel, data: MessageContentDoubleButtonCard) {
        val holder = viewHolder

        // A null title or description is shown as empty text.
        val title = data.title ?: ""
        setLocalizedText(holder.primaryText, title)

        val description = data.description ?: ""
        setLocalizedText(holder.secondaryText, description)

        // The current user's id is read again for every block that is checked
        val ub = (data.userPrivateBlocks ?: emptyList()).firstOrNull {
            it.visibleUserId == holder.owner.cellEnv.act.moduleCenter.userService().userInfo?.id?.toLong()
        }

        // With no matching block, the footer views keep whatever visibility an earlier bind left
        // them in.
        ub?.let {
            val showButtons = it.hasButtons()
            if (showButtons) {
                val actionBar = holder.actionBar
                val tertiaryBar = holder.tertiaryText
                val context = holder.rootView.context
                actionBar.buttonContainer.visibility = View.VISIBLE
                // Buttons and status text are exclusive: showing one hides the other.
                tertiaryBar.visibility = View.GONE

                // The !! requires leftButtonText, and later rightButtonText, to be non-null
                // whenever hasButtons() is true, or binding throws.
                val leftButtonText = it.leftButtonText!!
                actionBar.leftText?.let { text ->
                    setLocalizedText(text, leftButtonText)
                }
                // Without a bound message id the buttons stay without listeners and the right text is left unset
                val msgId = holder.owner.cellEnv.boundMsg?.msgId
                if (msgId != null) {
                    actionBar.leftButton?.setOnClickListener(
                        UserBlockClickListener(ub, context, msgId, 0)
                    )

                    val rightButtonText = it.rightButtonText!!
                    actionBar.rightText?.let { text ->
                        setLocalizedText(text, rightButtonText)
                    }
                    actionBar.rightButton?.setOnClickListener(
                        UserBlockClickListener(ub, context, msgId, 1)
                    )
                }

            } else {
                val tertiaryBar = holder.tertiaryText
                holder.actionBar.buttonContainer.visibility = View.GONE
                tertiaryBar.visibility = View.VISIBLE
                // A null status text is shown as empty text.
                setLocalizedText(tertiaryBar, it.statusText ?: "")
            }
        }
    }

}
