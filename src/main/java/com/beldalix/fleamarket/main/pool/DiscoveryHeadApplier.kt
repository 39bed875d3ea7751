/*
 * Applies a fetched discovery head to the page model on success. It stops the refresh indicator
 * and wraps the pool info and response into a DiscoveryPoolHeadItem. That item goes to the hub's
 * FishPoolModel and to headData, the tab list is rebuilt from it, and loading is marked done.
 */
package com.beldalix.fleamarket.main.pool

import com.beldalix.boost.modular.UnitModel
import com.beldalix.core.util.DebugLogger
import com.beldalix.fleamarket.main.pool.domain.DiscoveryPoolHeadResponse
import kotlinx.coroutines.CoroutineScope
import app.support.FleaMarketUtils

class DiscoveryHeadApplier(
    private val model: TabLikeModel,
    private val pool: PoolSummary,
    private val rsp: DiscoveryPoolHeadResponse
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        DebugLogger.log(
            "FishPool.refresh",
            false
        ) {
            PoolRefreshDoneLog(pool).invoke()
        }
        model.refreshing.value = false
        // The cast holds because RefreshCoroutine builds this applier only when pool is a
        // DiscoveryPoolItem.
        val head = DiscoveryPoolHeadItem(
            (pool as DiscoveryPoolItem).info,
            rsp
        )
        UnitModel.findInHub(
            model,
            FishPoolModel::class.java
        )?.updateHead(head)
        model.headData.value = head
        @Suppress("UNCHECKED_CAST")
        model.actionData.value =
            FleaMarketUtils.toPoolTabItems(
                head
            ) as List<PoolTab2>?
        // keep the current selection if it is still listed, otherwise take the first entry
        val next =
            model.actionData.value?.firstOrNull {
                it.tabId ==
                    model.joinData.value?.tabId
            }
                ?: model.actionData.value?.firstOrNull()
        // Example: with tab 5 selected, new tabs [3, 5] keep 5 and new tabs [3, 7] pick 3; a null
        // or empty list sets null.
        model.joinData.value = next
        model.loadState.value = PoolMarkerOne()
    }
}
