package com.beldalix.fleamarket.post.common

/**
 * The shipping choice of a post: free shipping (freeShip true, no postage) or a postage amount.
 */
data class ShippingInfo(val freeShip: Boolean?, val postage: Long?) {
    fun isValid() = (freeShip == true && postage == null) || (freeShip == null && postage != null && postage >= 0)
}
