/*
 * Wraps the list of ItemBuyCard entries shown on an item-buy card.
 */
package com.beldalix.boost.msg

import com.beldalix.core.base.Navigation
import java.io.Serializable

class MessageContentItemBuyCard : Serializable, Navigation {
    var itemBuyCardList: List<ItemBuyCard>? = null
}
