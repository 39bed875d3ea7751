/*
 * Callable action that stops exposure tracking of the holder's item view against the recycler.
 */
package com.beldalix.fleamarket.main.pool

import com.beldalix.boost.base.untrackExposure

class EventUntrackExposureAction(
	private val holder: PoolEventFeedHolder,
	private val recycler: FeedsRecycler,
) : () -> Unit {
	override fun invoke() {
		holder.itemView.untrackExposure(recycler)
	}
}
