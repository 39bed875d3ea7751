package com.beldalix.fleamarket.main.pool

/**
 * 通过 model 启动 JoinPublishCoroutine（coroutine 只捕获瞬时 scene 引用）
 */
class JoinPublishAction(
    private val model: PoolSceneModel,
    private val scene: PoolScene,
) : () -> Unit {
    override fun invoke() {
        // Launched through runInScope; invoke returns nothing to follow the launch.
        model.runInScope { JoinPublishCoroutine(scene).run() }
    }
}
