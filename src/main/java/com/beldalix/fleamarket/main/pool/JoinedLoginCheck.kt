package com.beldalix.fleamarket.main.pool

import com.beldalix.fleamarket.bestpractices.withLogin
import kotlinx.coroutines.CoroutineScope

/**
 * 加入校验登录
 */
internal class JoinedLoginCheck(
    private val scene: PoolScene,
    private val pool: PoolDetailItem
) : suspend (CoroutineScope) -> Boolean {

    /**
     * Invoked when the function is called.
     *
     * @see declaration in [SuspendFunction1.invoke]
     */
    override suspend fun invoke(p1: CoroutineScope): Boolean {
        // The scope argument is unused; the join request only runs through withLogin.
        return scene.act.withLogin(JoinedCheck(scene, pool)) == true
    }
}
