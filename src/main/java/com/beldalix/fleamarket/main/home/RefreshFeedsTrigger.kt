package com.beldalix.fleamarket.main.home

import com.beldalix.boost.FeedsKeeper
import kotlinx.coroutines.Job

/**
 * The container's refresh launcher: launches [RefreshFeedsAction] through the model and returns
 * the launched [Job].
 */
class RefreshFeedsTrigger(
    private val model: FeedsViewModel,
    private val feedsKeeper: FeedsKeeper,
    private val tab: HomeTabDO
) : () -> Job {
    override fun invoke(): Job {
        // A fresh action per call binds each launched refresh to this tab.
        return model.launchRefresh(RefreshFeedsAction(feedsKeeper, tab))
    }
}
