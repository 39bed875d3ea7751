/*
 * Click handler for a ShippingMethodView, where kind selects the behaviour: kind 0 toggles free
 * shipping, and any other kind expands or collapses the postage input zone.
 */
package com.beldalix.fleamarket.post.common

import android.view.View
import androidx.core.view.isGone

class ShippingMethodViewClickListener(
    private val target: ShippingMethodView,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // If freeShip is true it becomes null, and from null or false it becomes true; the
                // price is cleared either way.
                target.shippingMethod.value = ShippingInfo(
                    if (target.shippingMethod.value?.freeShip == true) null else true,
                    null
                )
            }
            else -> {
                // postageInputZone must be non-null for non-zero kinds, or the !! throws.
                val iv = target.postageInputZone!!
                val priceData = target.shippingMethod
                val img = target.fixedPriceIcon

                // Expanding copies the current postage input price into the state; collapsing
                // clears both ShippingInfo fields.
                if (iv.isGone) {
                    val value = target.postageInput.price
                    priceData.value = ShippingInfo(null, value)
                    img.setImageResource(R.drawable.ic_arrow_down)
                    iv.visibility = View.VISIBLE
                } else {
                    img.setImageResource(R.drawable.ic_arrow_right)
                    iv.visibility = View.GONE
                    priceData.value = ShippingInfo(null, null)
                }
            }
        }
    }

}
