/*
 * A long press opens the pool detail route with the pool id as a string, inside the listener's
 * scope, and always returns true.
 */
package com.beldalix.fleamarket.main.pool

import android.view.View
import com.beldalix.boost.open

internal class PoolDetailLongClick(private val adapter: DiscoveryFeedsAdapter, private val feed: PoolPromotionItem) : (View) -> Boolean {
    override fun invoke(view: View): Boolean {
        adapter.listener?.runInScope {
            feed.vo.poolInfo?.poolId?.toString()?.also {
                open(view.context, "beldalix://poolDetail", mapOf("poolId" to it))
            }
        }
        return true
    }
}
