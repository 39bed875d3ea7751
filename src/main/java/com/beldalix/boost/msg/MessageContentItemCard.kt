/*
 * Holds the data of an item card shown in a message as mutable, nullable properties that support
 * Java serialization; free and noPrice default to false instead of null.
 */
package com.beldalix.boost.msg

import com.beldalix.core.base.Navigation
import java.io.Serializable

public class MessageContentItemCard : Serializable, Navigation {
    public var itemId: Long? = null

    public var itemMainPic: String? = null

    public var itemTitle: String? = null

    public var itemDesc: String? = null

    public var itemType: String? = null

    public var userId: Long? = null

    public var itemPrice: ItemPrice? = null

    public var canBuy: Boolean? = null

    public var conditionStatus: String? = null

    public var free: Boolean = false

    public var noPrice: Boolean = false

    public var displayShipPrice: String? = null
}
