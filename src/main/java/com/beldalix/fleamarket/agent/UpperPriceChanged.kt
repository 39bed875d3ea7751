/*
 * Turns the listing non-free as soon as a positive upper price is typed, and copies every other
 * result field unchanged.
 */
package com.beldalix.fleamarket.agent

class UpperPriceChanged(
    private val view: PriceEditView,
): (Long?) -> Unit {
    override fun invoke(value: Long?) {
        // A null price counts as 0, and free=null also passes, so typing 500 while free is true or
        // unset rewrites the result with free=false.
        if ((view.upperInput.price ?: 0L) > 0L && view.result.value?.free != false) {
            view.result.value = PriceEdit(
                upperPrice = view.upperInput.price,
                lowerPrice = view.result.value?.lowerPrice,
                currency = view.result.value?.currency,
                shipPrice = view.result.value?.shipPrice,
                freeShipping = view.result.value?.freeShipping,
                meetupPickup = view.result.value?.meetupPickup,
                free = false,
            )
        }
    }
}
