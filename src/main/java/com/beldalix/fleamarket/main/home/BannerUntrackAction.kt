/*
 * When called, this invokes untrackExposure on the banner holder's item view, passing the feeds
 * recycler.
 */
package com.beldalix.fleamarket.main.home

import com.beldalix.boost.base.untrackExposure

class BannerUntrackAction(
    private val holder: HomeBannerHolder,
    private val recycler: HomeFeedsRecycler,
) : () -> Unit {
    override fun invoke() {
        holder.itemView.untrackExposure(recycler)
    }
}
