/*
 * Starts paging of the home feed on scroll-state changes. Nothing happens while any listed item
 * has a local cache according to AppHelpers.hasLocalCache. Otherwise, when five or fewer items lie
 * past the last visible position, the model runs checkIfNearEnd on the feeds keeper in its scope.
 */
package com.beldalix.fleamarket.main.home

import com.beldalix.fleamarket.dto.RecommendItemVO
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.AppHelpers
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.FeedsKeeper

class FeedScrollListener(
    private val container: HomeFeedsLayout,
    private val model: HomeModel,
    private val feedsKeeper: FeedsKeeper<RecommendItemVO>
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (container.feedsAdapter.currentList.any { AppHelpers.hasLocalCache(it.vo) }) return

        val layoutManager = container.recycler.layoutManager as LinearLayoutManager
        val totalItemCount = layoutManager.itemCount
        val visibleItemCount = layoutManager.findLastVisibleItemPosition()
        // The item count is compared with the last visible index. With 40 items and index 35, 40 -
        // 35 = 5, which starts the check. Index 34 gives 6, which does not.
        if (totalItemCount - visibleItemCount <= 5) {
            model.runInScope { checkIfNearEnd(feedsKeeper) }
        }
    }
}
