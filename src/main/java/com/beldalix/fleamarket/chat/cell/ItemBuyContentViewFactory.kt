/*
 * Inflates the item-buy stack layout with no parent and casts its root to IGFrameLayout. The cast
 * throws if the layout's root is any other type.
 */
package com.beldalix.fleamarket.chat.cell

import android.view.View

import com.beldalix.boost.widget.IGFrameLayout

internal class ItemBuyContentViewFactory(
    private val holder: ItemBuyContentHolder,
) : Function0<IGFrameLayout> {
    override fun invoke(): IGFrameLayout {
        return View.inflate(
            holder.cellEnv.act,
            R.layout.bd_chat_app_item_item_buy_stack,
            null
        ) as IGFrameLayout
    }
}
