/*
 * Shows the join application modal and logs the outcome. When the form is submitted, it sends the
 * join event in a separate coroutine, marks the pool as REVIEWING locally and rebuilds the
 * not-joined UI.
 */
package com.beldalix.fleamarket.main.pool

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.core.util.DebugLogger
import com.beldalix.fleamarket.main.pool.domain.PoolJoinStatusEnum
import com.beldalix.fleamarket.main.pool.modal.FishPoolJoinApplicationModal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 显示加入申请表单：
 *  - 提交后发送加入请求，并把 status 改为 REVIEWING
 * */
class ShowApplicationFormCoroutine(
    private val pool: PoolDetailItem,
    private val scene: PoolScene,
) {
    suspend fun run(scope: CoroutineScope) {
        //局部值
        val poolHead = pool.detail
        //Activity snapshot
        val context = scene.context as AppCompatActivity
        //调用 Modal
        val submitted: Boolean = FishPoolJoinApplicationModal.show(context, poolHead) == true
        // 日志
        DebugLogger.log("PoolScene", false, ApplicationSubmittedLog(poolHead, submitted))
        if (submitted) {
            // Launched separately in the given scope, so the local status update below does not
            // wait for the event to be sent.
            scope.launch { SubmitApplicationRefresh(scene, pool).run() }
            //更新 pool 信息（把 status 改为 REVIEWING）
            scene.sceneModel?.headData?.value = PoolDetailItem(pool.detail.copy(joinedStatus = PoolJoinStatusEnum.REVIEWING.code))
            scene.sceneModel?.let { vm ->
                scene.setupWhenNotJoin(vm)
            }
        }
    }
}
