/*
 * Prepares a price model for posting: it installs suppliers that read pool state, seeds price
 * values from the edit item, and links hasPrice to shipping visibility. It returns no cleanup
 * action.
 */
package com.beldalix.fleamarket.post.pool

import androidx.lifecycle.LifecycleOwner
import com.beldalix.fleamarket.post.common.CallbackAdapter
import com.beldalix.fleamarket.dto.EditItem
import com.beldalix.fleamarket.post.common.PriceModel
import com.beldalix.fleamarket.post.common.SuggestPrice

internal class PriceModelInitializer(
    private val dto: EditItem?,
    private val pool: PoolPostModel,
    private val lifecycleOwner: LifecycleOwner,
) : (PriceModel) -> (() -> Unit)? {

    override fun invoke(priceModel: PriceModel): (() -> Unit)? {
        // The suppliers read the pool on each call, so later changes to category, media or content
        // are picked up.
        priceModel.selectedCategory = PriceSelectedCategorySupplier(pool)
        priceModel.allImages = PriceImageUrlsSupplier(pool)
        priceModel.descContent = PriceTagStateSupplier(pool)

        // Each value is copied only when the edit item carries it, and the prices are converted
        // with toLong.
        dto?.free?.let { priceModel.special.setValue(it) }
        dto?.reservePrice?.let { priceModel.priceValue.setValue(it.toLong()) }
        dto?.lowPrice?.let { priceModel.priceAlert.setValue(it.toLong()) }
        // The suggested price is set only when the value, minimum and maximum are all present.
        if (dto?.suggestPrice != null && dto.suggestMinPrice != null && dto.suggestMaxPrice != null) {
            priceModel.suggestPrice.value = SuggestPrice(dto.suggestPrice, dto.suggestMinPrice, dto.suggestMaxPrice)
        }
        // With no shipping model in the pool yet, no link is made here. ShippingBinder makes the
        // same link from the shipping side when the pool already has a price model.
        pool.shippingModel?.let { shippingMethodModel ->
            priceModel.hasPrice.observe(lifecycleOwner, CallbackAdapter(13, ShippingVisibleToggle(shippingMethodModel)))
        }
        return null
    }
}
