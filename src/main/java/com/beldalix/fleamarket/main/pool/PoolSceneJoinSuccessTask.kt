/*
 * Runs after the user joins a pool. It marks the head data as joined with one more member and
 * launches a join event. It then sets up the scene for members and refreshes all feeds. Last, it
 * opens a join-success web layer for the pool name, using the release page or the pre-release page
 * depending on the network environment.
 */
package com.beldalix.fleamarket.main.pool

import android.app.Activity
import android.net.Uri
import com.beldalix.boost.appEnv
import com.beldalix.boost.widget.PopupManager
import com.beldalix.core.ibasics.NetEnv
import com.beldalix.fleamarket.main.pool.domain.PoolJoinStatusEnum
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 加入鱼池成功后任务
 * @param scope 启动后续任务的协程作用域
 * @param pool 鱼池holder
 * */
internal suspend fun PoolScene.joinSuccessTask(scope: CoroutineScope, pool: PoolDetailItem) {
    sceneModel?.headData?.run {
        // Built from the passed pool, not from the current head value, so a member count of 10
        // becomes 11.
        val newPool = pool.detail.copy(
            poolMemberCount = pool.detail.poolMemberCount.inc(),
            joinedStatus = PoolJoinStatusEnum.JOINED.code
        )
        value = PoolDetailItem(newPool)
    }
    // Launched in the given scope, so the event does not delay the rest of this function.
    scope.launch { PoolJoinSuccessEvent(this@joinSuccessTask, pool)(this) }
    sceneModel?.let {
        setupWhenJoined(it)
        it.refreshAllFeeds(act)
    }
    val scheme = if (appEnv(context).netEnv == NetEnv.Release) {
        "https://h5.shop.example/app/web/pond-h5/join-success-modal"
    } else {
        "https://pre-h5.shop.example/app/web/pond-h5/join-success-modal"
    }

    // Read after the head update, so it holds the name from the new value.
    val poolName = sceneModel?.headData?.value?.name
    PopupManager.showWebLayer(
        context as Activity,
        "$scheme?poolName=${Uri.encode(poolName)}"
    )
}
