package com.beldalix.fleamarket.main.pool

/**
 * 直接加入后回调
 */
private class JoinDirectlyAfterBar(
    private val scene: PoolScene, private val pool: PoolHolder
) : () -> Unit {

    override fun invoke() {
        // Handed to hideJoinBar as its callback to complete the join.
        scene.onPoolJoinSuccess(pool)
    }
}
