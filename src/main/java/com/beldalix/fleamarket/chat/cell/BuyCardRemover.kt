package com.beldalix.fleamarket.chat.cell

import com.beldalix.boost.msg.ItemBuyCard
import com.beldalix.boost.msg.MessageContentItemBuyCard

/**
 * filter uses equals, so every card equal to the removed one is dropped. A null list stays null.
 */
internal class BuyCardRemover(
    private val data: MessageContentItemBuyCard,
): Function1<ItemBuyCard, Unit> {
    override fun invoke(card: ItemBuyCard) = with(data) {
        // Drops the removed card from the list, keeping every other entry.
        data.itemBuyCardList = data.itemBuyCardList?.filter { it != card }
    }
}
