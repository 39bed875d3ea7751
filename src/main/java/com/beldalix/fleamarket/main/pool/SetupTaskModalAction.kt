package com.beldalix.fleamarket.main.pool

import kotlinx.coroutines.l0_2

/**
 * 显示 SetupTask modal：
 *  - 捕获 preview（局部 val）和 PoolScene（瞬时引用）
 *  - 通过 model 启动 SetupTaskModalCoroutine
 */
class SetupTaskModalAction(
    private val model: PoolSceneModel,
    private val scene: PoolScene,
    private val preview: SetupTaskPreview,
) : () -> l0_2 {
    override fun invoke(): l0_2 {
        // Returns the l0_2 from runOnUI unchanged, so the caller can keep it.
        return model.runOnUI {
            SetupTaskModalCoroutine(
                scene,
                preview,
                model
            ).run()
        }
    }
}
