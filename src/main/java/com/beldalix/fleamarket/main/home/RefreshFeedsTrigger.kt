package com.beldalix.fleamarket.main.home

import com.beldalix.boost.FeedsKeeper
import com.beldalix.fleamarket.dto.RecommendItemVO
import kotlinx.coroutines.Job

/**
 * The container's refresh launcher: launches [RefreshFeedsAction] through the model and returns
 * the launched [Job].
 */
class RefreshFeedsTrigger(
    private val model: HomeModel,
    private val feedsKeeper: FeedsKeeper<RecommendItemVO>,
    private val tab: HomeTab
) : () -> Job {
    override fun invoke(): Job {
        // A fresh action per call binds each launched refresh to this tab.
        return model.launchRefresh(RefreshFeedsAction(model, feedsKeeper, tab))
    }
}
