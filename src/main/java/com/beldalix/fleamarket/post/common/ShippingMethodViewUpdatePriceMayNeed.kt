package com.beldalix.fleamarket.post.common

internal class ShippingMethodViewUpdatePriceMayNeed(
    private val shippingMethodView: ShippingMethodView
) : () -> Unit {
    /**
     * Acts only when the value is null or has a null postage.
     */
    override fun invoke() {
        val info = shippingMethodView.shippingMethod.value
        if (info?.postage == null) {
            // Sets a null first field and the current input price.
            shippingMethodView.shippingMethod.value =
                ShippingInfo(
                    null,
                    shippingMethodView.postageInput.price
                )
        }
    }
}
