package com.beldalix.fleamarket.agent

import com.beldalix.core.base.Navigation
import java.io.Serializable

/**
 * Price-edit navigation payload; every field defaults to null when not supplied.
 */
class PriceEdit(
    var upperPrice: Long? = null,
    var lowerPrice: Long? = null,
    var finalPrice: Long? = null,
    var currency: String? = null,
    var shipPrice: Long? = null,
    var freeShipping: Boolean? = null,
    var meetupPickup: Boolean? = null,
    var free: Boolean? = null,
    /** The range the page offers for a priced item (the free toggle goes back to it). */
    var priceBegin: Long? = null,
    var priceEnd: Long? = null
) : Navigation, Serializable
