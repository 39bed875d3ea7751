/*
 * Joins a pool that needs an invitation code. It shows the verification dialog, which posts its UI
 * work through the scene model. On a passing result, it switches to the main dispatcher to run
 * VerifiedJoinBar.
 */
package com.beldalix.fleamarket.main.pool

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.fleamarket.main.pool.modal.InvCodeVerifyModal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 带验证码加入
 */
internal class JoinWithVerificationCode(
    private val scene: PoolScene,
    private val pool: PoolDetailItem
) : suspend (CoroutineScope) -> Unit {

    /**
     * Invoked when the function is called.
     *
     * @see declaration in [SuspendFunction1.invoke]
     */
    override suspend fun invoke(p1: CoroutineScope) {
        // sceneModel must be set before this runs, because the !! throws if it is null.
        val model = scene.sceneModel!!
        val pass = with(InvCodeVerifyModal) {
            (scene.context as AppCompatActivity).showVerifyDialog(pool) { block -> model.runOnUI(block) }
        }

        // A false result ends the job without joining.
        if (pass) {
            withContext(Dispatchers.Main, VerifiedJoinBar(scene, pool))
        }
    }
}
