/*
 * Applies a fetched pool head to the page model on the main dispatcher. It clears the refresh flag
 * and builds a PoolDetailItem from the response. The item goes to the hub's FishPoolModel and to
 * headData, and the tab list is rebuilt from it.
 */
package com.beldalix.fleamarket.main.pool

import com.beldalix.boost.modular.UnitModel
import com.beldalix.core.util.DebugLogger
import com.beldalix.fleamarket.main.pool.domain.PoolHeadResponse
import kotlinx.coroutines.CoroutineScope
import app.support.FleaMarketUtils

class PoolHeadApplier(
    private val model: TabLikeModel,
    private val rsp: PoolHeadResponse,
    private val pool: PoolSummary
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        DebugLogger.log(
            "FishPool.refresh",
            false
        ) {
            PoolRefreshDoneLogAfterHead(pool).invoke()
        }
        model.refreshing.value = false
        val head = PoolDetailItem(rsp)
        UnitModel.findInHub(
            model,
            FishPoolModel::class.java
        )?.updateHead(head)
        model.headData.value = head
        // actionData must be set before the selection below, which reads the new list while
        // joinData still holds the old choice.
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
        model.joinData.value = next
        // Runs after the selection is settled and before loadState marks the page done.
        model.onHeadLoaded(rsp)
        model.loadState.value = PoolMarkerOne()
    }
}
