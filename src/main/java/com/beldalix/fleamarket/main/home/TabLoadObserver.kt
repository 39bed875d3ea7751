/*
 * Starts feed loads for one home tab whenever the observed selected tab changes. A load starts
 * when this tab is selected, or, for top-level tabs, when its position is within one of the
 * selected tab's type. Either way the feeds keeper must be in its idle load state. The "nearby"
 * tab needs location permission. When it is selected without permission, the refresh is deferred
 * through delayedTabRefresh; as a neighbour, it is skipped. After each non-null emission the
 * recycler is told to re-check its children's visibility.
 */
package com.beldalix.fleamarket.main.home

import com.beldalix.fleamarket.dto.RecommendItemVO
import com.facebook.appevents.cloudbridge.postChildrenVisibilityCheck
import com.facebook.appevents.cloudbridge.notifyChildrenVisibilityChanged
import androidx.lifecycle.Observer
import kotlinx.coroutines.Job
import com.beldalix.boost.FeedsKeeper
import com.beldalix.boost.IdleEvent
import com.beldalix.core.util.EasyLocation

class TabLoadObserver(
    private val tab: HomeTab,
    private val feedsKeeper: FeedsKeeper<RecommendItemVO>,
    private val container: HomeFeedsLayout,
    private val refreshFeeds: () -> Job,
    private val model: HomeModel,
    private val position: Int,
) : Observer<HomeTab?> {
    override fun onChanged(sheetTab: HomeTab?) {
        // A null tab returns before the visibility calls at the end.
        sheetTab ?: return
        when {
            // No refresh starts unless the keeper's load state is IdleEvent, so emissions during a
            // load start nothing new.
            sheetTab.title == tab.title && feedsKeeper.loadState.value is IdleEvent -> {
                if (tab.title == "nearby") {
                    val hasLocationPermission =
                        EasyLocation.hasLocationPermission(container.context.applicationContext)
                    if (hasLocationPermission) {
                        refreshFeeds()
                    } else {
                        // The selected nearby tab without permission hands the refresh to
                        // delayedTabRefresh in the model's scope instead of loading now.
                        model.runInScope { delayedTabRefresh(model, tab, refreshFeeds) }
                    }
                } else {
                    refreshFeeds()
                }
            }

            // This branch is reached when this tab is not selected, or is selected while the
            // keeper is not idle. Only tabs without a parent go further.
            tab.parent == null -> {
                // This preloads tabs next to the selected one. With sheetTab.type 3, positions 2,
                // 3 and 4 qualify.
                if (position in sheetTab.type - 1..sheetTab.type + 1 && feedsKeeper.loadState.value is IdleEvent) {
                    if (tab.title == "nearby") {
                        val hasLocationPermission =
                            EasyLocation.hasLocationPermission(container.context.applicationContext)
                        // Unlike the selected case, a neighbouring nearby tab without permission
                        // is simply skipped.
                        if (hasLocationPermission) {
                            refreshFeeds()
                        }
                    } else {
                        refreshFeeds()
                    }
                }
            }
        }
        // This runs for every non-null tab, whether or not a refresh started.
        container.recycler.notifyChildrenVisibilityChanged()
        container.recycler.postChildrenVisibilityCheck()
    }
}
