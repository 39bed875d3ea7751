/*
 * Observer whose kind chooses how a change is applied: to desc text, to shipping method text, to
 * the channel list or to the pool name. target is cast to match each kind.
 */
package com.beldalix.fleamarket.post.common

import androidx.lifecycle.Observer
import com.beldalix.fleamarket.dto.Pool

class DispatchObserver(val target: Any, val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> DescPrepare2.onChanged(target as Desc, value as String)
            1 -> ShippingMethodAfterAttached.onChanged(target as ShippingMethodModel, value as String)
            2 -> {
                val view = target as ChannelSelectView
                val channels = value as List<*>
                // An empty list is skipped, so the adapter keeps its earlier items rather than
                // clearing them.
                if (channels.isNotEmpty()) {
                    view.adapter.setItems(channels)
                }
            }

            3 -> ShareToPool.bindPoolName(target as ShareToPool, value as Pool)
            else -> {}
        }
    }
}
