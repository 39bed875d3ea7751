/*
 * Asks the network to quit a pool. On success it launches a timestamped event, then on the main
 * thread marks the head data as not joined with one fewer member, sets up the scene for
 * non-members and refreshes all feeds. On failure it shows a quit-failed toast on the main thread.
 */
package com.beldalix.fleamarket.main.pool

import com.beldalix.fleamarket.main.pool.domain.PoolJoinStatusEnum
import com.beldalix.boost.widget.ToastShower
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 执行退出
 * @param scope 发送退出事件的协程作用域
 * @param pool 鱼池holder
 * */
internal suspend fun PoolScene.performQuit(scope: CoroutineScope, pool: PoolDetailItem) {
    val result = runCatching {
        // A null poolId throws inside runCatching, so it takes the failure path.
        FishPoolNetwork.quitPool(context, pool.info.poolId!!)
    }
    if (result.isSuccess) {
        scope.launch {
            sceneModel?.sendEvent(TimestampedTextSecond(pool.poolId))
        }
        withContext(Dispatchers.Main) {
            sceneModel?.headData?.run {
                // Derived from the passed pool, so a member count of 10 becomes 9.
                val newPool = pool.detail.copy(
                    poolMemberCount = pool.detail.poolMemberCount.dec(),
                    joinedStatus = PoolJoinStatusEnum.NOT_JOINED.code
                )
                value = PoolDetailItem(newPool)
            }

            sceneModel?.let {
                setupWhenNotJoin(it)
                it.refreshAllFeeds(act)
            }

        }
    } else {
        withContext(Dispatchers.Main) {
            ToastShower.showToast(context, context.getString(R.string.pool_quit_failed))
        }
    }
}
