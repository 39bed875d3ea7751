/*
 * Finds the CardStack by id inside the holder's content view and searches again on each call.
 */
package com.beldalix.fleamarket.chat.cell

import com.beldalix.boost.widget.CardStack

internal class ItemBuyCardStackLookup(
    private val holder: ItemBuyContentHolder,
) : Function0<CardStack> {
    override fun invoke(): CardStack {
        return holder.contentView.findViewById<CardStack>(R.id.cardStack)
    }

}
