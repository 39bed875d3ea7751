package com.beldalix.fleamarket.main.pool

/**
 * 验证后加入回调
 */
private class VerifiedJoinAfterBar(
    private val scene: PoolScene, private val pool: PoolHolder
) : () -> Unit {

    override fun invoke() {
        // Callback given to hideJoinBar once a verification code has passed.
        scene.onPoolJoinSuccess(pool)
    }
}
