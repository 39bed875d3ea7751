/*
 * Callback run after the join bar hides, finishing a verified join through
 * PoolScene.onPoolJoinSuccess.
 */
package com.beldalix.fleamarket.main.pool

/**
 * 验证后加入回调
 */
internal class VerifiedJoinAfterBar(
    private val scene: PoolScene, private val pool: PoolDetailItem
) : () -> Unit {

    override fun invoke() {
        PoolScene.onPoolJoinSuccess(scene, pool)
    }
}
