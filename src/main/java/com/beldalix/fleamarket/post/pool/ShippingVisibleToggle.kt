/*
 * Copies each hasPrice value, null included, into the shipping visibility flag;
 * PriceModelInitializer registers it.
 */
package com.beldalix.fleamarket.post.pool

import com.beldalix.fleamarket.post.common.ShippingMethodModel

internal class ShippingVisibleToggle(
    private val shippingMethodModel: ShippingMethodModel,
) : (Boolean?) -> Unit {

    override fun invoke(it: Boolean?) {
        shippingMethodModel.shippingVisible.value = it
    }
}
