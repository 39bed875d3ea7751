/*
 * Turns observed values into tab actions, choosing the behavior by type. Type 0 reloads a
 * discovery tab on every emission, whatever the value. Type 1 reads the value as a refreshing
 * flag. It ends the enclosing DiscoveryScene's pull-to-refresh whenever the keeper is not loading,
 * then starts or stops the enclosing fragment's refresh tracker under a key built from the tab.
 */
package com.beldalix.fleamarket.main.pool

import androidx.lifecycle.Observer
import com.beldalix.boost.base.findAncestorOfType
import com.beldalix.core.util.DebugLogger

/**
 * Here type is the second constructor parameter, and each type casts the three captures
 * differently (the head strip's icon kind is HeadTabIconObserver).
 */
class TabStateObserver(
    private val firstCapture: Any,
    private val type: Int,
    private val secondCapture: Any,
    private val thirdCapture: Any,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (type) {
            // region 监听列表数据源变化
            0 -> {
                val model = firstCapture as DiscoveryTabScene
                val feeds = secondCapture as DiscoveryFeeds
                val tab = thirdCapture as TripleStringItem
                // The value is ignored, so every emission, null included, causes a reload.
                model.reloadTab(feeds.act, tab, true)
            }
            // endregion

            1 -> {
                val feedsModel = firstCapture as PoolTabModule
                val feeds = secondCapture as DiscoveryFeeds
                val tab = thirdCapture as TripleStringItem
                val refreshing = value as Boolean?
                if (!feedsModel.feedsKeeper.isLoading()) {
                    feeds.findAncestorOfType(DiscoveryScene::class.java)?.finishRefresh()
                }
                // Start and stop use the same key so they pair up; for example, a tab named Hot
                // with id 12 gives "Hot-12".
                val key = "${tab.tabName}-${tab.tabId}"
                if (refreshing!!) {
                    val fragment = feeds.findAncestorOfType(FishPoolTabFragment::class.java)
                    if (fragment != null) {
                        val tracker = fragment.refreshTracker()
                        if (tracker != null) {
                            // Records the keeper's current page with the key. Nothing is tracked
                            // when there is no FishPoolTabFragment ancestor or it returns no
                            // tracker.
                            tracker.start(key, feedsModel.feedsKeeper.currentPage())
                            DebugLogger.d("FishPool.refresh", false) { "refresh start $key" }
                        }
                    }
                } else {
                    val fragment = feeds.findAncestorOfType(FishPoolTabFragment::class.java)
                    if (fragment != null) {
                        val tracker = fragment.refreshTracker()
                        if (tracker != null) {
                            tracker.stop(key)
                            DebugLogger.d("FishPool.refresh", false) { "refresh end $key" }
                        }
                    }
                }
            }

        }
    }
}
