/*
 * Binds the holder's item view to the feeds recycler for exposure tracking each time this callback
 * runs.
 */
package com.beldalix.fleamarket.main.home

import com.beldalix.boost.base.ExposureUtils

class HomeItemFeedHolderBindExposure(
    private val holder: HomeItemFeedHolder,
    private val recycler: HomeFeedsRecycler
) : () -> Unit {
    override fun invoke() {
        ExposureUtils.bindExposure(holder.itemView, recycler)
    }
}
