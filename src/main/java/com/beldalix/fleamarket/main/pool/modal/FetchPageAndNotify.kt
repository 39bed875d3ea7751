/*
 * Fetches one page of the pool's starred events and hands the response to onData on the UI thread
 * via runOnUI. Errors are only logged, and the loading state returns to IDLE in every outcome.
 */
package com.beldalix.fleamarket.main.pool.modal

import android.content.Context
import com.beldalix.core.util.DebugLogger
import com.beldalix.fleamarket.main.pool.FishPoolNetwork
import com.beldalix.fleamarket.main.pool.domain.PoolStarredEventListResponse

internal suspend fun fetchPageAndNotify(
    context: Context,
    model: EventListModel,
    pageNum: Int,
    onData: (PoolStarredEventListResponse) -> Unit
) {
    try {
        DebugLogger.log("FishPoolStarEventModal", false) {
            "Fetching pool starred event list for poolId: ${model.poolHead.poolInfo.poolId}"
        }
        val result = FishPoolNetwork.getPoolStarredEventList(
            context, model.poolHead.poolInfo.asRealPoolInfo().poolId!!,
            pageNum, model.pageSize
        )

        DebugLogger.log("FishPoolStarEventModal", false) {
            "Fetch pool starred event list for poolId: ${model.poolHead.poolInfo.poolId} done!"
        }
        model.runOnUI {
            onData(result)
            // The page is recorded only after onData runs, so a failed fetch keeps the previous
            // page number.
            model.page = pageNum
        }
    } catch (t: Throwable) {
        DebugLogger.log("FishPoolStarEventModal", false) {
            val builder = StringBuilder("Failed to fetch pool starred event list for poolId: ")
                .append(model.poolHead.poolInfo.poolId).append(". ")
            builder.append(t.message).toString()
        }
    } finally {
        // Runs after both success and failure, so another load can start afterwards.
        model.runOnUI {
            model.loadingState.value = LoadingState.IDLE
        }
    }
}
