/*
 * Fetches one page of discovery feeds for a tab and wraps each promotion as a pool item for a
 * feeds keeper.
 */
package com.beldalix.fleamarket.main.pool

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.FeedsKeeper
import com.beldalix.boost.LoadedFeeds
import com.beldalix.fleamarket.main.pool.domain.FishPoolDiscoveryFeedsRequest

suspend fun prepareFeedsFor(
    feedsKeeper: FeedsKeeper<PoolPromotionItem>,
    offset: Int,
    size: Int,
    act: AppCompatActivity,
    tab: TripleStringItem
): LoadedFeeds {
    // The tab id string must parse as a Long, or toLong throws.
    val request = FishPoolDiscoveryFeedsRequest(
        tab.tabId.toLong(),
        offset,
        size
    )
    // Throws a NullPointerException if the network call returns null.
    val response = FishPoolNetwork.getDiscoveryFeeds(act, request)!!
    val feeds = response.promotionList.map { PoolPromotionItem(it, null) }
    return LoadedFeeds(feeds, response.next)
}
