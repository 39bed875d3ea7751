package com.beldalix.fleamarket.main.home

import com.beldalix.boost.FeedsLoadStatus
import com.beldalix.boost.FeedsKeeper
import com.beldalix.core.util.NetworkUtil
import com.beldalix.fleamarket.dto.RecommendItemVO
import kotlinx.coroutines.Job

/**
 * The preload step: loads this tab's feeds if they are not loaded yet ([FeedsLoadStatus.None]).
 * The "nearby" tab additionally requires the check on the application context to pass.
 */
class PreloadAction(
    private val feedsKeeper: FeedsKeeper<RecommendItemVO>,
    private val tab: HomeTabDO,
    private val container: NativeHomeFeedsContainer,
    private val refresher: () -> Job
) : () -> Unit {
    override fun invoke() {
        // Only a None status starts a load; any other status leaves the feeds untouched.
        if (feedsKeeper.loadStatus.value == FeedsLoadStatus.None) {
            if (tab.code == "nearby") {
                // Without network no load starts for nearby, so a later call can try again.
                if (NetworkUtil.isNetworkAvailable(container.context.applicationContext)) {
                    refresher()
                }
            } else {
                refresher()
            }
        }
    }
}
