/*
 * Renders shipping choices for ShippingMethodView, with kind selecting the role. Kind 0 treats
 * data as a ShippingInfo and updates the icons, the postage field and the confirm button. Any
 * other kind treats data as a nullable description string.
 */
package com.beldalix.fleamarket.post.common

import android.view.View
import androidx.lifecycle.Observer
import com.beldalix.core.util.DebugLogger

class ShippingMethodViewObserver(
    val target: ShippingMethodView,
    val kind: Int
) : Observer<Any?> {
    override fun onChanged(data: Any?) {
        when (kind) {
            0 -> {
                val value = data as ShippingInfo
                // Only three combinations are drawn: nothing selected, free shipping, or fixed
                // postage with the field shown.
                if (value.freeShip == null && value.postage == null) {
                    target.freeShipIcon.setImageResource(R.drawable.reset_state)
                    target.fixedPriceIcon.setImageResource(R.drawable.reset_state)
                    target.postageInputZone.visibility = View.GONE
                } else if (value.freeShip == true && value.postage == null) {
                    target.freeShipIcon.setImageResource(R.drawable.post_checked)
                    target.fixedPriceIcon.setImageResource(R.drawable.reset_state)
                    target.postageInputZone.visibility = View.GONE
                } else if (value.freeShip == null && value.postage != null) {
                    target.freeShipIcon.setImageResource(R.drawable.reset_state)
                    target.fixedPriceIcon.setImageResource(R.drawable.post_checked)
                    target.postageInputZone.visibility = View.VISIBLE
                    // A postage of 500 is written into the field; a negative one such as -1 leaves
                    // the field's price as it is and sets hint 0 instead.
                    value.postage.also { price ->
                        if (price >= 0) target.postageInput.price = price
                        else target.postageInput.priceHint = 0
                    }
                } else {
                    // Other pairs, such as freeShip false or both values set, are only logged, and
                    // the icons keep their previous look.
                    DebugLogger.error(
                        "shippingMethod",
                        "unsupported shippingMethodOpt: ${value.freeShip} ${value.postage}"
                    )
                }

                // The confirm button is enabled and styled by isValid, whichever branch ran above.
                if (value.isValid()) {
                    target.conform.setBackgroundResource(R.drawable.post_common_conform_bg)
                    target.conform.isEnabled = true
                } else {
                    target.conform.setBackgroundResource(R.drawable.post_common_nonconform_bg)
                    target.conform.isEnabled = false
                }
            }
            else -> {
                val value = data as String?
                if (value?.isNotEmpty() == true) {
                    target.postageInputDesc.text = value
                    target.postageInputDesc.visibility = View.VISIBLE
                } else
                    target.postageInputDesc.visibility = View.GONE
            }
        }

    }

}
