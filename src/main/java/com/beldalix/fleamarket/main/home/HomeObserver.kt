/*
 * Serves as one LiveData observer for several home screens. `view` picks how `home` and the
 * emitted value are cast and what happens: submit a tab list, move the inner pager to a tab,
 * dismiss a snapshot, run a callback, or rebuild a mini popup. A wrong pairing of `home`, `view`
 * and value type throws ClassCastException.
 */
package com.beldalix.fleamarket.main.home

import androidx.lifecycle.Observer
import com.beldalix.fleamarket.dto.RecommendItemVO
import app.common.AppHelpers

// One observer class shared by several call sites; `view` selects the behaviour.
class HomeObserver(val home: Any?, val view: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (view) {
            0 -> {
                val container = home as FeedsPageContainer
                val feedTabs = value as List<HomeTab>
                container.adapter.submitList(feedTabs)
            }

            1 -> {
                val pager = home as FeedsPagerHolder
                val matchedTab = value as HomeTab
                val feedsView = pager.feedsView
                // Matches by title. When no tab matches, the pager stays on its current page.
                val index = feedsView.adapter.currentList.indexOfFirst { it.title == matchedTab.title }
                if (index >= 0) {
                    // `false` jumps straight to the page without a smooth scroll.
                    feedsView.viewPager.setCurrentItem(index, false)
                }
            }

            2 -> {
                val container = home as HomeFeedsSnapshot
                val feeds = value as List<RecommendItemVO>
                // The snapshot is dismissed as soon as any feed lacks a local cache. An empty list
                // leaves it showing.
                val hasUncachedFeed =
                    feeds.any { !AppHelpers.hasLocalCache(it) }
                if (hasUncachedFeed) {
                    container.dismiss()
                }
            }

            3 -> {
                val viewModel = home as () -> Unit
                viewModel()
            }

            else -> {
                // Any `view` other than 0 to 3 is treated as a MiniPopup.
                val popup = home as MiniPopup
                popup.removeAllViews()
                // Emptied before checkIfNeedShow, so that check starts from an empty shownImageUrls.
                MiniPopup.shownImageUrls.clear()
                popup.checkIfNeedShow()
            }
        }
    }
}
