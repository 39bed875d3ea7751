/*
 * Binds an item-buy message to a card stack: the stack is hidden when the card list is null or
 * empty, a non-null list gets a fresh CardAdapter with a BuyCardRemover for this content, and
 * HideEmptyCardStack always becomes its empty handler.
 */
package com.beldalix.fleamarket.chat.cell

import android.view.View
import com.beldalix.boost.msg.MessageContentItemBuyCard
import com.beldalix.boost.widget.CardStack
import com.beldalix.boost.widget.IGFrameLayout
import com.beldalix.fleamarket.chat.ChatModel

class ItemBuyContentHolder(val cellEnv: CellInfo) : CellInfoProvider {
    override fun getCellInfo(): CellInfo = cellEnv

    val contentView: IGFrameLayout by lazy(ItemBuyContentViewFactory(this))
    val cardStack: CardStack by lazy(ItemBuyCardStackLookup(this))

    internal val recyclerView by lazy(EnclosingChatRecyclerLookup(this))

    fun bindContent(model: ChatModel, data: MessageContentItemBuyCard) {

        if (data.itemBuyCardList.isNullOrEmpty()) {
            cardStack.visibility = View.GONE
        } else {
            cardStack.visibility = View.VISIBLE
        }

        cardStack.requestDisallowInterceptTouchEvent = ForbidInterceptForwarder(this)

        val wrapper = CellWrapper(this)

        data.itemBuyCardList?.let {
            // The message id as text, or "0" when no message is bound or it has no id.
            cardStack.adapter = CardAdapter(cellEnv.act, model, cellEnv.boundMsg?.msgId?.toString() ?: "0", it, wrapper, BuyCardRemover(data))
        }
        cardStack.onEmpty = HideEmptyCardStack(this)
    }
}
