/*
 * Copies the price inputs into the shared result, and keeps stored values wherever a free flag is
 * set.
 */
package com.beldalix.fleamarket.agent

class UpdatePriceMayNeed(
    private val view: PriceEditView,
): () -> Unit {
    override fun invoke() {
        // With free shipping on, the stored ship price is kept and the postage field is ignored.
        val shipPrice = if (view.result.value?.freeShipping == true) view.result.value?.shipPrice else view.postageInput.price
        val upperPrice: Long?
        val lowerPrice: Long?
        if (view.result.value?.free == true) {
            upperPrice = view.result.value?.upperPrice
            lowerPrice = view.result.value?.lowerPrice
        } else {
            upperPrice = view.upperInput.price ?: 0
            lowerPrice = view.lowerInput.price ?: 0
        }
        view.result.value = PriceEdit(
            upperPrice = upperPrice,
            lowerPrice = lowerPrice,
            currency = view.result.value?.currency,
            shipPrice = shipPrice,
            freeShipping = view.result.value?.freeShipping,
            meetupPickup = view.result.value?.meetupPickup,
            free = view.result.value?.free,
        )
    }
}
