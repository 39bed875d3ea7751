package com.beldalix.fleamarket.main.pool

/**
 * 加入检查
 */
internal class JoinedCheck(
    private val scene: PoolScene,
    private val pool: PoolDetailItem
) : suspend () -> Boolean {

    /**
     * Invoked when the function is called.
     *
     * @see declaration in [SuspendFunction0.invoke]
     */
    override suspend fun invoke(): Boolean {
        // A null poolId throws here, before any join request is sent.
        return FishPoolNetwork.joinPool(context = scene.context, pool.info.poolId!!)
    }
}
