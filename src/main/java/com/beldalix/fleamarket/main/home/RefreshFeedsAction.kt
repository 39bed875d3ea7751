/*
 * Runs refreshFeedsOf for one keeper and tab inside the model's scope, and returns the resulting
 * Job to the caller.
 */
package com.beldalix.fleamarket.main.home

import com.beldalix.fleamarket.dto.RecommendItemVO
import com.beldalix.boost.FeedsKeeper
import kotlinx.coroutines.Job

internal class RefreshFeedsAction(
    private val model: HomeModel,
    private val feedsKeeper: FeedsKeeper<RecommendItemVO>,
    private val tab: HomeTab,
) : () -> Job {
    override fun invoke() = model.runInScope {
        refreshFeedsOf(feedsKeeper, tab)
    }
}
