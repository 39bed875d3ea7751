package com.beldalix.fleamarket.chat.cell

import android.view.View
import com.beldalix.boost.msg.MessageContentItemBuyCard
import com.beldalix.boost.widget.CardStack
import com.beldalix.boost.widget.IGFrameLayout
import com.beldalix.fleamarket.chat.ChatModel

class ItemBuyContentHolder(override val cellInfo: CellInfo) : CellInfoProvider {

    val contentView: IGFrameLayout by lazy { createContentView(cellInfo) }
    val cardStack: CardStack by lazy { createCardStack() }

    private val recyclerView by lazy { createRecyclerView() }

    fun bindContent(model: ChatModel, data: MessageContentItemBuyCard) {

        // A null or empty list hides the stack, and no adapter is set.
        if (data.itemBuyCardList.isNullOrEmpty()) {
            cardStack.visibility = View.GONE
        }

        cardStack.setRequestDisallowInterceptTouchEvent(disallowInterceptListener(this))

        val wrapper = CellWrapper(this)

        data.itemBuyCardList?.let {
            // "0" is used as the id when no message is bound.
            cardStack.setAdapter(CardAdapter(cellInfo.act, model, cellInfo.boundMsg?.msgId?.toString() ?: "0", it, wrapper, itemBuyBindCallback(data)))
        }
        cardStack.setOnEmpty(itemBuyEmptyListener(this))
    }
}
