package com.beldalix.fleamarket.post.common

internal class ShippingMethodViewUpdatePriceMayNeed(
    private val shippingMethodView: ShippingMethodView
) : () -> Unit {
    /**
     * Acts only when the result of d() is null or has a null postage.
     */
    override fun invoke() {
        val info = shippingMethodView.shippingMethod.d()
        if (info?.postage == null) {
            // Passes l() a null first field and the current input price.
            shippingMethodView.shippingMethod.l(
                ShippingInfo(
                    null,
                    shippingMethodView.postageInput.price
                )
            )
        }
    }
}
