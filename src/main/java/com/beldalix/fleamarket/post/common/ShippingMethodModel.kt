/*
 * View model for the shipping section of a post. It holds the section's visibility, the current
 * ShippingInfo (free-ship flag and price) and a refresh signal, and on attach it starts watching
 * PriceModel through its unit hub.
 */
package com.beldalix.fleamarket.post.common

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.beldalix.boost.modular.UnitHub
import com.beldalix.boost.modular.UnitModel
import com.beldalix.fleamarket.post.PostViewModel

class ShippingMethodModel : PostViewModel() {

    val shippingVisible = MutableLiveData(false)
    val priceState = MutableLiveData(ShippingInfo(null, null))

    val refreshSignal = MutableLiveData<Any?>()

    override fun afterAttached(
        ctx: Context, lo: LifecycleOwner, hub: UnitHub, g: UnitModel?
    ): () -> Unit {
        val afterAttached = AfterAttachedPriceObserver(lo, this)
        val follow = AfterAttachedFollowFilter
        // The watch uses this model's own hub property, not the hub parameter, and it throws
        // before registering anything or calling super if that property is unset.
        val unitHub = this.hub ?: throw Exception("model not attached yet!")

        unitHub.watch(PriceModel::class.java, follow, afterAttached)

        return super.afterAttached(ctx, lo, hub, g)
    }
}
