/*
 * When invoked, stops exposure tracking of the holder's item view within the given home feed
 * recycler.
 */
package com.beldalix.fleamarket.main.home

import com.beldalix.boost.base.untrackExposure

internal class UntrackExposureAction(
    private val holder: EventHolder,
    private val recycler: HomeFeedsRecycler
) : () -> Unit {
    override fun invoke() {
        holder.itemView.untrackExposure(recycler)
    }
}
