/*
 * Handles a direct join to a pool. It shows a progress dialog and runs the login-gated join
 * request on the IO dispatcher. It then closes the dialog. On success, it hides the tab's join bar
 * and passes JoinDirectlyAfterBar as the callback that completes the join.
 */
package com.beldalix.fleamarket.main.pool

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.base.findAncestorOfType
import com.beldalix.boost.widget.dialog.EasyDialog
import com.beldalix.fleamarket.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 随时加入模式的校验
 */
internal class JoinDirectlyJob(
    private val scene: PoolScene,
    private val pool: PoolDetailItem
) : suspend (CoroutineScope) -> Unit {

    /**
     * Invoked when the function is called.
     *
     * @see declaration in [SuspendFunction1.invoke]
     */
    override suspend fun invoke(p1: CoroutineScope) {
        val dismiss = EasyDialog.showProgress(
            scene.context as AppCompatActivity,
            scene.context.getString(R.string.join_pool),
            false
        )
        // JoinedLoginCheck wraps JoinedCheck in withLogin, so the network join only runs once the
        // user is logged in.
        val canJoin =
            withContext(Dispatchers.IO, JoinedLoginCheck(scene, pool)) == true
        // The dialog is closed before the result is checked, so it goes away whether or not the
        // join succeeded.
        dismiss()
        if (canJoin) {
            // 没有找到底部加入栏时直接完成加入
            scene.findAncestorOfType(FishPoolTabFragment::class.java)?.joinBar?.hideJoinBar(
                true, JoinDirectlyAfterBar(scene, pool)
            ) ?: PoolScene.onPoolJoinSuccess(scene, pool)
        }
    }
}
