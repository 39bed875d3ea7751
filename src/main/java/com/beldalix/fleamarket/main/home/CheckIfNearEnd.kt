/*
 * Suspends while loadMore runs on the given keeper; no position check happens here.
 */
package com.beldalix.fleamarket.main.home

import com.beldalix.fleamarket.dto.RecommendItemVO
import com.beldalix.boost.FeedsKeeper

internal suspend fun checkIfNearEnd(feedsKeeper: FeedsKeeper<RecommendItemVO>) {
    feedsKeeper.loadMore()
}
