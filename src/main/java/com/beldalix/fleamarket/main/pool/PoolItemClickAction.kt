/*
 * Turns a tap on a feed card into selecting that pool in the enclosing FishPoolTabFragment's
 * model, then records a discoveryFeeds click.
 */
package com.beldalix.fleamarket.main.pool

import android.view.View
import com.beldalix.boost.base.findAncestorOfType
import com.beldalix.boost.base.getPageTracker
import com.beldalix.boost.base.trackClicked
import com.beldalix.fleamarket.main.pool.FishPoolModel.Companion.addOrRefreshPool

internal class PoolItemClickAction(private val feed: PoolPromotionItem, private val holder: FeedItemViewHolder, private val adapter: DiscoveryFeedsAdapter, private val position: Int) :
    (View) -> Unit {
        override fun invoke(view: View) {
            // Nothing happens when the view is not inside that fragment, the fragment has no
            // model, or the item has no pool info.
            view.findAncestorOfType(FishPoolTabFragment::class.java)?.model?.let { pool ->
                feed.vo.poolInfo?.also {
                    // The new item carries the feed's current join status, and it is added or
                    // refreshed before selection so the model already holds it.
                    val item = PoolInfoItem(it, feed.joinedStatus)
                    pool.addOrRefreshPool(item)
                    pool.selectPool(item)

                    // 触发埋点
                    holder.itemView.getPageTracker()?.trackClicked(adapter.context, "discoveryFeeds", ClickExposureMarker(position, feed))
                }
            }
        }
    }
