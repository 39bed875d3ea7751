/*
 * Reacts to a pool tab's refreshing flag. Whenever the feeds keeper is not loading, the enclosing
 * pool scene finishes its pull-to-refresh. A true flag starts the tab fragment's refresh tracker
 * and binds the feeds to the content panel of the tab or detail fragment. A false flag stops that
 * tracker.
 */
package com.beldalix.fleamarket.main.pool

import androidx.lifecycle.Observer
import com.beldalix.boost.base.findAncestorOfType
import com.beldalix.core.util.DebugLogger
import com.beldalix.fleamarket.main.pool.detail.SingleDetailFragment

/**
 * FeedsStateObserver's type 0 (a pool tab's refreshing flag: the pull-to-refresh and the refresh tracker),
 * kept apart because nothing creates it.
 */
class FeedsRefreshStateObserver(
    private val firstCapture: Any,
    private val secondCapture: Any,
    private val thirdCapture: Any,
    private val fourthCapture: Any,
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        val feedsModel = firstCapture as TabViewModel
        val feeds = secondCapture as PoolFeeds
        val tab = thirdCapture as PoolTabItem
        val model = fourthCapture as PoolSceneModel
        val refreshing = value as Boolean?
        if (!feedsModel.feedsKeeper.isLoading()) {
            feeds.findAncestorOfType(PoolScene::class.java)?.finishRefresh()
        }
        // For example, tabName "Hot" and tabId "12" give the key "Hot-12". Start and stop use the
        // same key, so they pair up.
        val key = "${tab.tabName}-${tab.tabId}"
        // The flag must not be null; !! throws NullPointerException on a null value.
        if (refreshing!!) {
            val fragment = feeds.findAncestorOfType(FishPoolTabFragment::class.java)
            if (fragment != null) {
                fragment.refreshTracker().start(key, feedsModel.feedsKeeper.currentPage())
                DebugLogger.d("FishPool.refresh", false) { "refresh start $key" }
                feeds.bindPanel(fragment.contentPanel(), model, tab)
            }
            // The detail fragment is looked up apart from the tab fragment and only gets the panel
            // binding, not the tracker.
            val detailFragment = feeds.findAncestorOfType(SingleDetailFragment::class.java)
            if (detailFragment != null) {
                feeds.bindPanel(detailFragment.contentPanel(), model, tab)
            }
        } else {
            val fragment = feeds.findAncestorOfType(FishPoolTabFragment::class.java)
            if (fragment != null) {
                fragment.refreshTracker().stop(key)
                DebugLogger.d("FishPool.refresh", false) { "refresh end $key" }
            }
        }
    }
}
