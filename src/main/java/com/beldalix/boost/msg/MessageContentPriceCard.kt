/*
 * Describes a price card in a message: a lower and upper price with a currency, plus an optional
 * final and shipping price, and shipping and pickup flags. Prices are Long values, and status
 * starts at 0.
 */
package com.beldalix.boost.msg

import com.beldalix.core.base.Navigation
import java.io.Serializable

public class MessageContentPriceCard : Serializable, Navigation{
    public var title: String? = null

    public var desc: String? = null

    public var currency: String? = null

    public var lowerPrice: Long? = null

    public var upperPrice: Long? = null

    public var status: Int = 0

    public var confirmUrl: String? = null

    public var finalPrice: Long? = null

    public var shipPrice: Long? = null

    public var freeShipping: Boolean = false

    public var meetupPickup: Boolean = false

    public var free: Boolean = false

    public var displayShipPrice: String? = null
}
