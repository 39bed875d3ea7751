package com.beldalix.fleamarket.main.pool

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.fleamarket.main.pool.modal.PoolModals

/**
 * 首次显示 SetupTask modal 的 Coroutine：
 *  - 捕获 PoolScene（瞬时引用）
 *  - preview.head（局部 val）
 *  - 在 coroutine 运行时展示模态框，modal 内按钮触发 SetupTaskModalCallback
 */
class SetupTaskModalCoroutine(
    private val scene: PoolScene,
    private val preview: SetupTaskPreview,
    private val model: PoolSceneModel,
) {
    suspend fun run() {
        // The cast throws ClassCastException if the scene context is not an AppCompatActivity;
        // nothing catches it here.
        val context = scene.context as AppCompatActivity
        //瞬时捕获 head
        val head = preview.head
        // show modal，并在按钮中启动 Coroutine
        with(PoolModals) { context.showSetupModal(head, SetupTaskModalCallback(model, scene)) }
    }
}
