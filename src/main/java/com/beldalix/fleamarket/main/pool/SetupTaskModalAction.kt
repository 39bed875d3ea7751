package com.beldalix.fleamarket.main.pool

import kotlinx.coroutines.Job

/**
 * 显示 SetupTask modal：
 *  - 捕获 preview（局部 val）和 PoolScene（瞬时引用）
 *  - 通过 model 启动 SetupTaskModalCoroutine
 */
class SetupTaskModalAction(
    private val model: PoolSceneModel,
    private val scene: PoolScene,
    private val preview: SetupTaskPreview,
) : () -> Job {
    override fun invoke(): Job {
        // Returns the Job from runOnUI unchanged, so the caller can keep it.
        return model.runOnUI {
            SetupTaskModalCoroutine(
                scene,
                preview,
                model
            ).run()
        }
    }
}
