/*
 * The URL callback runs on IO, and onCardAction fires only if it returns true, while null or any
 * other value does nothing.
 */
package com.beldalix.fleamarket.chat.cell

import com.beldalix.boost.msg.ItemBuyCard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CardAdapter.execRightSwapped(url: String, card: ItemBuyCard) {
    val callback = withContext(Dispatchers.IO) {
        execUrl(activity, url, msgId)
    }
    if (callback == true) {
        onCardAction?.invoke(card)
    }
}
