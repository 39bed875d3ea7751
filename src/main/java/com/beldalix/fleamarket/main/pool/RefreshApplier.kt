/*
 * Applies a successful first-page refresh on the main thread. It clears the loading and error
 * flags, keeps one entry per poolId, and sets createPoolUrl and hasMore. It keeps the current
 * selection if it is still listed, else the stored id, else the first item; an empty or null list
 * leaves the selection unchanged.
 */
package com.beldalix.fleamarket.main.pool

import com.beldalix.core.util.DebugLogger
import com.beldalix.fleamarket.main.pool.domain.UserJoinedPoolListResponse

class RefreshApplier(
    private val model: FishPoolModel,
    private val list: List<PoolSummary>?,
    private val rsp: UserJoinedPoolListResponse,
) {
    suspend fun run() {
        DebugLogger.log("FishPool.refresh", false, RefreshDoneMessage)
        model.loadingFlag.value = false
        model.errorFlag.value = false
        model.pools.value = list?.distinctBy { it.poolId }
        model.createPoolUrl.value = rsp.createPoolUrl
        // hasMore compares the deduplicated count, not the raw list size, against total.
        val hasMoreFlag = ((model.pools.value?.size ?: 0).toLong()) < (rsp.total ?: 0L)
        model.hasMore.value = hasMoreFlag

        (list?.find { it.poolId == model.selectedPoolId.value }
            ?: list?.find { it.poolId == model.storedPoolId }
            ?: list?.firstOrNull())
            ?.poolId
            ?.let { model.selectedPoolId.setValue(it) }
    }
}
