package com.beldalix.fleamarket.main.pool

import kotlinx.coroutines.CoroutineScope

/**
 * 发起加入请求
 */
internal class PoolJoinSuccessEvent(
    private val scene: PoolScene,
    private val pool: PoolDetailItem
) : suspend (CoroutineScope) -> Unit {

    /**
     * Invoked when the function is called.
     *
     * @see declaration in [SuspendFunction1.invoke]
     */
    override suspend fun invoke(p1: CoroutineScope) {
        // Does nothing when sceneModel is null; the event carries both the summary and the holder.
        scene.sceneModel?.sendEvent(PoolJoinRequest(pool.poolId, pool))
    }
}
