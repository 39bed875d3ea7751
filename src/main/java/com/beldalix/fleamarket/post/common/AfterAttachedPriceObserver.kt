/*
 * Wires a price model into a shipping model: each fee description the price model emits, null
 * included, is copied into the shipping model's refresh signal.
 */
package com.beldalix.fleamarket.post.common

import androidx.lifecycle.LifecycleOwner
import com.beldalix.core.util.observeWithCancel

class AfterAttachedPriceObserver(
    private val lo: LifecycleOwner,
    private val model: ShippingMethodModel
) : (PriceModel) -> (() -> Unit)? {
    override fun invoke(priceModel: PriceModel): (() -> Unit)? {
        // Forward fee description updates to the shipping model
        priceModel.feeDescription.observeWithCancel(lo) {
            setRefreshSignal(model, it)
        }
        // Returns no callback, and the handle from observeWithCancel is not kept.
        return null
    }

    companion object {
        private fun setRefreshSignal(model: ShippingMethodModel, text: String?) {
            model.refreshSignal.value = text
        }
    }
}
