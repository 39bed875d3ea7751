/*
 * Stops exposure tracking on the holder's item view, passing the adapter's recycler.
 */
package com.beldalix.fleamarket.main.pool

import com.beldalix.boost.base.untrackExposure

internal class UntrackExposureAction(private val holder: FeedItemViewHolder, private val adapter: DiscoveryFeedsAdapter) : () -> Unit {
    override fun invoke() {
        holder.itemView.untrackExposure(adapter.recycler)
    }
}
