/*
 * Click handler that rebuilds the owner's PriceEdit in owner.result from mode. Each click first
 * calls updatePriceMayNeed, then copies the current fields and changes only a few. Mode 0 turns on
 * free shipping, mode 1 switches to paid shipping, and any other mode toggles free. When
 * result.value is null, every copied field becomes null.
 */
package com.beldalix.fleamarket.agent

import android.view.View

class PriceEditClickListener(
    val updatePriceMayNeed: () -> Unit,
    val owner: PriceEditView,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                // This runs before result.value is read, so the new PriceEdit copies any change
                // the callback makes to result.
                updatePriceMayNeed()
                // Mode 0 sets freeShipping to true and clears shipPrice to null.
                owner.result.value = PriceEdit(
                    owner.result.value?.upperPrice,
                    owner.result.value?.lowerPrice,
                    currency = owner.result.value?.currency,
                    freeShipping = true,
                    finalPrice = owner.result.value?.finalPrice,
                    priceBegin = owner.result.value?.priceBegin,
                    priceEnd = owner.result.value?.priceEnd,
                    shipPrice = null,
                    meetupPickup = owner.result.value?.meetupPickup,
                    free = owner.result.value?.free
                )
            }

            1 -> {
                updatePriceMayNeed()
                // shipPrice becomes 0 when there was no previous shipPrice, otherwise
                // postageInput.price, or 0 if that is null. Example: a previous value of 500 with
                // an input price of 800 gives 800, while a previous null gives 0 whatever the
                // input holds.
                owner.result.value = PriceEdit(
                    owner.result.value?.upperPrice,
                    owner.result.value?.lowerPrice,
                    currency = owner.result.value?.currency,
                    freeShipping = false,
                    finalPrice = owner.result.value?.finalPrice,
                    priceBegin = owner.result.value?.priceBegin,
                    priceEnd = owner.result.value?.priceEnd,
                    shipPrice = if (owner.result.value?.shipPrice == null) 0 else (owner.postageInput.price
                        ?: 0),
                    meetupPickup = owner.result.value?.meetupPickup,
                    free = owner.result.value?.free
                )
            }

            else -> {
                updatePriceMayNeed()
                // Other modes reset the first two fields to 0 and flip free; a null previous free
                // counts as false, so it becomes true.
                owner.result.value = PriceEdit(
                    0,
                    0,
                    currency = owner.result.value?.currency,
                    freeShipping = owner.result.value?.freeShipping,
                    finalPrice = owner.result.value?.finalPrice,
                    priceBegin = owner.result.value?.priceBegin,
                    priceEnd = owner.result.value?.priceEnd,
                    shipPrice = owner.result.value?.shipPrice,
                    meetupPickup = owner.result.value?.meetupPickup,
                    free = !(owner.result.value?.free ?: false),
                )
            }
        }
    }

}
