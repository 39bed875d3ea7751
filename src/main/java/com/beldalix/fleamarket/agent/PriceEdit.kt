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
    var free: Boolean? = null
) : Navigation, Serializable
