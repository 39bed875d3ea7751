package com.beldalix.fleamarket.main.pool

/**
 * 在 scope.launch 中执行：发送加入请求
 * 捕获 pool（局部 val）与 scene（瞬时引用）
 */
class SubmitApplicationRefresh(
    private val scene: PoolScene,
    private val pool: PoolDetailItem,
) {
    suspend fun run() {
        // With no sceneModel, the join request is dropped without any error.
        scene.sceneModel?.sendEvent(TimestampedTextFirst(pool.poolId))
    }
}
