/*
 * Seeds a shipping model from the edit item and lets the price model's hasPrice flag drive
 * shipping visibility; it returns no cleanup action.
 */
package com.beldalix.fleamarket.post.pool

import androidx.lifecycle.LifecycleOwner
import com.beldalix.fleamarket.post.common.CallbackAdapter
import com.beldalix.fleamarket.dto.EditItem
import com.beldalix.fleamarket.post.common.ShippingInfo
import com.beldalix.fleamarket.post.common.ShippingMethodModel

internal class ShippingBinder(
    private val dto: EditItem?,
    private val pool: PoolPostModel,
    private val lifecycleOwner: LifecycleOwner,
) : (ShippingMethodModel) -> (() -> Unit)? {

    override fun invoke(shippingMethodModel: ShippingMethodModel): (() -> Unit)? {
        // takeIf keeps only true, so free shipping set to false is passed as null, the same as a
        // missing value.
        shippingMethodModel.priceState.value = ShippingInfo(dto?.freeShipping?.takeIf { it }, dto?.shipPrice)
        // This step is skipped when the pool has no price model yet. The observer lives as long as
        // the lifecycle owner.
        pool.priceModel?.hasPrice?.observe(lifecycleOwner, CallbackAdapter(13, ShippingVisibleForwarder(shippingMethodModel)))
        return null
    }
}
