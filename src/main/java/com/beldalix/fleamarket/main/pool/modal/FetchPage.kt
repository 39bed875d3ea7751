/*
 * Fetches one page of a pool's announcements. Inside runOnUI, a non-null response goes to onData,
 * and only then is pageNum stored as currentPage. Failures are logged and swallowed.
 */
package com.beldalix.fleamarket.main.pool.modal

import android.content.Context
import com.beldalix.core.util.DebugLogger
import com.beldalix.fleamarket.main.pool.FishPoolNetwork
import com.beldalix.fleamarket.main.pool.domain.PoolAnnouncementListResponse

internal suspend fun AnnouncementModel.fetchPage(
    context: Context, pageNum: Int, onData: (PoolAnnouncementListResponse) -> Unit
){
    try {
        DebugLogger.log(tag, false) { "Fetching pool announcement list for poolId: ${poolHead.poolInfo.poolId}" }
        // If the pool info has no poolId, the !! throws here, and the catch below absorbs it.
        val response = FishPoolNetwork.getPoolAnnouncementList(
            context, poolHead.poolInfo.asRealPoolInfo().poolId!!, sessionId, pageNum, pageSize
        )
        DebugLogger.log(tag, false) { "Fetch pool announcement list for poolId: ${poolHead.poolInfo.poolId} done!" }
        // When the response is null, onData is skipped and currentPage keeps its old value.
        if (response != null) runOnUI {
            onData(response)
            currentPage = pageNum
        }
    } catch (e: Throwable) {
        DebugLogger.log(tag, false) {
            StringBuilder("Failed to fetch pool announcement list for poolId: ")
                    .append(poolHead.poolInfo.poolId).append(". ").append(e.message).toString()
        }
    }
    // This runs after success, a null response or an exception alike, so loading always ends as
    // IDLE.
    runOnUI {
        loadingState.value = AnnouncementModel.LoadingState.IDLE
    }
}
