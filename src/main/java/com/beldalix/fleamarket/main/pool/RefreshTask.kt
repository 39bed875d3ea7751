/*
 * Runs one refresh of the first page of joined pools for the session number it was given. The
 * session is checked against sessionCounter at the start, after a failed fetch and before results
 * are applied, so a newer session makes an older one stop without touching the model. A failure
 * calls refreshPools again with one fewer retry until the count goes negative, and then shows the
 * error state. On success, red points and the model are updated on Main, and userId is recorded
 * last.
 */
package com.beldalix.fleamarket.main.pool

import com.beldalix.core.util.DebugLogger
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.fleamarket.main.pool.domain.PoolJoinStatusEnum
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RefreshTask(
    private val model: FishPoolModel,
    private val useSession: Long,
    private val act: AppCompatActivity,
    private val retryTimes: Int,
) {
    suspend fun run(scope: CoroutineScope) {
        // 防止多个刷新会话并发，session 不一致直接返回
        if (!model.sessionCounter.compareAndSet(useSession, useSession)) return
        // Resetting to 0 makes the next load-more request page 1.
        model.pageNum = 0
        model.loadingFlag.value = true
        DebugLogger.log("FishPool.refresh", false, RefreshStartMessage)

        // 兜底恢复之前选中的圈子（仅当当前无选中时）
        if (model.storedPoolId == null && model.selectedPoolId.value == null) {
            model.storedPoolId = model.store.read(model.storeName, String::class, null) as String?
        }

        val rsp = FishPoolNetwork.getDefaultUserJoinedPoolList(act)
        if (rsp == null) {
            // A newer session that started during the fetch is left to report its own outcome, so
            // this one neither retries nor shows an error.
            val served = model.sessionCounter.compareAndSet(useSession, useSession)
            if (served) {
                DebugLogger.log("FishPool.refresh", false, RefreshErrorMessage)
                // A failure asks for another refresh with one fewer retry: retryTimes 1 passes 0,
                // which passes -1, which shows the failure.
                if (retryTimes >= 0) {
                    model.refreshPools(act, retryTimes - 1)
                } else withContext(Dispatchers.Main) {
                    RefreshFailedState(model).run()
                }
            }
            return
        }
        DebugLogger.log("FishPool", false, RefreshResponseMessage(rsp))

        // Entries flagged discoveryPool become DiscoveryPoolItem; all others are treated as joined
        // pools.
        val list = rsp.poolInfoList?.map {
            if (it.discoveryPool == true) {
                DiscoveryPoolItem(it.asDiscoveryPoolInfo())
            } else {
                PoolInfoItem(it.asRealPoolInfo(), PoolJoinStatusEnum.JOINED.code)
            }
        }

        withContext(Dispatchers.Main) {
            // Red points are updated even if the session check below then stops the apply step.
            RedPointsUpdater(rsp.poolInfoList ?: emptyList(), model).run()
        }

        // 再次校验 session，有新刷新触发则终止
        if (!model.sessionCounter.compareAndSet(useSession, useSession)) return

        withContext(Dispatchers.Main) {
            RefreshApplier(model, list, rsp).run()
        }

        // userId is written outside the Main context, after the pools are applied.
        model.userId = rsp.userId
    }
}
