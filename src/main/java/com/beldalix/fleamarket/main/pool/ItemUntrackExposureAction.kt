/*
 * Stops exposure tracking of the holder's item view against the given recycler when invoked.
 */
package com.beldalix.fleamarket.main.pool

import com.beldalix.boost.base.untrackExposure

internal class ItemUntrackExposureAction(
    private val holder: PoolItemFeedHolder,
    private val recycler: FeedsRecycler,
) : () -> Unit {
    override fun invoke() {
        holder.itemView.untrackExposure(recycler)
    }
}
