/*
 * Ignores the incoming price and only runs the supplied price-update callback.
 */
package com.beldalix.fleamarket.post.common

internal class ShippingMethodViewChangeListener(
    private val updatePriceMayNeed: () -> Unit
) : Function1<Long?, Unit> {
    override fun invoke(price: Long?) {
        updatePriceMayNeed()
    }
}
