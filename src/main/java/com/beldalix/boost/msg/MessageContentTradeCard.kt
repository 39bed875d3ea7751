/*
 * Describes a trade card tied to an order id. It has a title, a link and TradeButton entries, plus
 * the item's title, text, picture and price, given both as an ItemPrice and as a display string.
 */
package com.beldalix.boost.msg

import com.beldalix.core.base.Navigation
import java.io.Serializable

public class MessageContentTradeCard : Serializable, Navigation  {
    public var title: String? = null

    public var description: String? = null

    public var cardUrl: String? = null

    public var bizOrderId: Long? = null

    public var buttonList: List<TradeButton>? = null

    public var itemTitle: String? = null

    public var itemDesc: String? = null

    public var itemMainPic: String? = null

    public var itemPrice: ItemPrice? = null

    public var displayPrice: String? = null
}
