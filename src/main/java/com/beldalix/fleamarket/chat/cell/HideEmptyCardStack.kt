/*
 * Hides the holder's card stack with GONE, so it takes no room in the layout.
 */
package com.beldalix.fleamarket.chat.cell

import android.view.View

internal class HideEmptyCardStack(
    private val holder: ItemBuyContentHolder,
) : Function0<Unit> {
    override fun invoke() {
        holder.cardStack.visibility = View.GONE
    }
}
