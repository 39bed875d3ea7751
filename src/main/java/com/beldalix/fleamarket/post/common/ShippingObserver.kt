/*
 * Observer that updates a ShippingMethod: kind 0 treats values as Booleans and shows or hides it,
 * and other kinds pass ShippingInfo values to updateContent.
 */
package com.beldalix.fleamarket.post.common

import android.view.View
import androidx.lifecycle.Observer

class ShippingObserver(
    private val target: ShippingMethod,
    private val kind: Int
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                // A null or non-Boolean value throws at this cast.
                target.visibility = if ((value as Boolean)) View.VISIBLE else View.GONE
            }
            else -> {
                target.updateContent(value as ShippingInfo)
            }
        }
    }

}
