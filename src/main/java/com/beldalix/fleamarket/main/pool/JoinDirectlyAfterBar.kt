/*
 * Callback run after the join bar hides, finishing a direct join through
 * PoolScene.onPoolJoinSuccess.
 */
package com.beldalix.fleamarket.main.pool

/**
 * 直接加入后回调
 */
internal class JoinDirectlyAfterBar(
    private val scene: PoolScene, private val pool: PoolDetailItem
) : () -> Unit {

    override fun invoke() {
        PoolScene.onPoolJoinSuccess(scene, pool)
    }
}
