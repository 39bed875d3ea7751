/*
 * Completes a join once the invitation code has been verified, hiding the enclosing tab fragment's
 * join bar first when one exists.
 */
package com.beldalix.fleamarket.main.pool

import com.beldalix.boost.base.findAncestorOfType
import kotlinx.coroutines.CoroutineScope

/**
 * 验证通过后的加入处理
 */
internal class VerifiedJoinBar(
    private val scene: PoolScene,
    private val pool: PoolDetailItem
) : suspend (CoroutineScope) -> Unit {

    /**
     * Invoked when the function is called.
     *
     * @see declaration in [SuspendFunction1.invoke]
     */
    override suspend fun invoke(p1: CoroutineScope) {
        // If the lookup chain yields null, such as when no FishPoolTabFragment ancestor holds a
        // join bar, the elvis completes the join immediately.
        scene.findAncestorOfType(FishPoolTabFragment::class.java)?.joinBar?.hideJoinBar(
            true, VerifiedJoinAfterBar(scene, pool)
        ) ?: PoolScene.onPoolJoinSuccess(scene, pool)
    }
}
