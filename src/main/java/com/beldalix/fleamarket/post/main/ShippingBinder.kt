/*
 * Shows the shipping section and seeds its price state from the edit item.
 */
package com.beldalix.fleamarket.post.main

import com.beldalix.fleamarket.dto.EditItem
import com.beldalix.fleamarket.post.common.ShippingInfo
import com.beldalix.fleamarket.post.common.ShippingMethodModel

/**
 * 邮寄部件的展示与处理。
 */
internal class ShippingBinder(
    private val dto: EditItem?,
) : Function1<ShippingMethodModel, Function0<Unit>?> {
    override fun invoke(shippingMethodModel: ShippingMethodModel): Function0<Unit>? {
        // Shown even without an edit item, when both info fields become null; freeShipping false
        // with shipPrice 10 gives ShippingInfo(null, 10).
        shippingMethodModel.shippingVisible.value = true
        
        // 仅在包邮时传 true，否则传 null
        shippingMethodModel.priceState.value = ShippingInfo(
            if (dto?.freeShipping == true) true else null,
            dto?.shipPrice,
        )
        
        return null
    }
}
