package com.beldalix.fleamarket.main.home

import com.beldalix.boost.FeedsKeeper
import com.beldalix.fleamarket.dto.RecommendItemVO
import kotlinx.coroutines.Job

/**
 * Called on visibility changes of a page. While this container is attached to the window and the
 * page is fully visible, preloads this tab's feeds if the tab is directly next to that page.
 */
class VisibilityPreloadListener(
    private val container: NativeHomeFeedsContainer,
    private val item: Int,
    private val feedsKeeper: FeedsKeeper<RecommendItemVO>,
    private val tab: HomeTabDO,
    private val refresher: () -> Job
) : (Int, VisibilityInfo) -> Unit {
    override fun invoke(position: Int, info: VisibilityInfo) {
        // Detached containers never preload, whatever the visibility.
        if (!container.isAttachedToWindow) return
        val action = PreloadAction(feedsKeeper, tab, container, refresher)

        // Only for a fully visible page whose direct neighbor is this tab:
        if (info.type == VisibilityType.FullVisible) {
            // Direct neighbors only: if page 3 is fully visible, items 2 and 4 preload, item 3
            // does not.
            if (item == position - 1 || item == position + 1) action()
        }
    }
}
