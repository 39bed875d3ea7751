/*
 * Shows the setup modal again after confirmation, using the detail of the summary captured when
 * the button was pressed.
 */
package com.beldalix.fleamarket.main.pool

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.fleamarket.main.pool.modal.PoolModals

/**
 * 确认后执行的 Coroutine：
 *  - 重新读取 context，用 summary.head 再次显示 SetupTask modal
 */
class SetupTaskConfirmCoroutine(
    private val model: PoolSceneModel,
    private val scene: PoolScene,
    private val summary: PoolSummary,
) {
    suspend fun run() {
        val context = scene.context as AppCompatActivity
        // 再次显示最新的 SetupTask modal
        val head = (summary as? PoolDetailItem)?.detail ?: return
        // The new callback lets each later confirmation reopen the modal the same way.
        with(PoolModals) { context.showSetupModal(head, SetupTaskModalCallback(model, scene)) }
    }
}
