/*
 * Fetches the next page of joined pools and appends it to the model. The guard runs on Main and
 * claims loadingMore, and the network call runs on the caller's context. Both the null-response
 * path and the success path reset loadingMore on Main, so a later load-more can start.
 */
package com.beldalix.fleamarket.main.pool

import com.beldalix.fleamarket.main.pool.domain.PoolJoinStatusEnum
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadMorePoolsTask(
    private val model: FishPoolModel,
    private val act: AppCompatActivity,
) {
    suspend fun run(scope: CoroutineScope) {
        val launchSucc = withContext(Dispatchers.Main) { LoadMoreGuard(model).run() }
        if (!launchSucc) return
        // This page number is stored in the model only after the append succeeds.
        val usedPageNum = model.pageNum + 1
        val rsp = FishPoolNetwork.getDefaultUserJoinedPoolList(act, usedPageNum)
        if (rsp == null) {
            withContext(Dispatchers.Main) { LoadMoreDone(model).run() }
            return
        }
        val append = rsp
            .poolInfoList
            ?.map {
                // Entries flagged discoveryPool become DiscoveryPoolItem; every other entry is
                // wrapped as a joined PoolInfoItem.
                if (it.discoveryPool == true) {
                    DiscoveryPoolItem(it.asDiscoveryPoolInfo())
                } else {
                    PoolInfoItem(it.asRealPoolInfo(), PoolJoinStatusEnum.JOINED.code)
                }
            }
        withContext(Dispatchers.Main) {
            RedPointsUpdater(rsp.poolInfoList ?: emptyList(), model).run()
        }
        withContext(Dispatchers.Main) {
            LoadMoreAppender(model, rsp, usedPageNum, append).run()
        }
    }
}
