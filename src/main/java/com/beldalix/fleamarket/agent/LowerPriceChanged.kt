/*
 * Turns the listing non-free as soon as a positive lower price is typed, and copies every other
 * result field unchanged.
 */
package com.beldalix.fleamarket.agent

class LowerPriceChanged(
    private val view: PriceEditView,
): (Long?) -> Unit {
    override fun invoke(value: Long?) {
        // A null price counts as 0, and free=null also passes, so typing 500 while free is true or
        // unset rewrites the result with free=false.
        if ((view.lowerInput.price ?: 0L) > 0L && view.result.value?.free != false) {
            view.result.value = PriceEdit(
                upperPrice = view.result.value?.upperPrice,
                lowerPrice = view.lowerInput.price,
                currency = view.result.value?.currency,
                shipPrice = view.result.value?.shipPrice,
                freeShipping = view.result.value?.freeShipping,
                meetupPickup = view.result.value?.meetupPickup,
                free = false,
            )
        }
    }
}
