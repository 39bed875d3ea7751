/*
 * Runs a login check before work continues: ensureLoggedIn asks the user engine to log in, then,
 * if an Activity is alive, waits on the main thread for the next activity-list observation before
 * returning; withLogin runs its block only when that check passes.
 */
package com.beldalix.fleamarket.bestpractices

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.BeldaLix
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.LoginSuccess
import com.beldalix.core.util.observeWithCancel
import com.beldalix.fleamarket.login.ActivityLiveness
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import app.support.FleaMarketUtils

/**
 * 检查登录状态，使用方根据返回值决定是否继续执行业务逻辑。
 *
 * 说明：
 * - 若仍有活跃的 Activity，则切到主线程，等观察回调触发后再返回登录结果。
 */
suspend fun ensureLoggedIn(activity: AppCompatActivity?): Boolean {
    // Prefers the Activity as the lookup context, falling back to the application instance.
    val userEngine = moduleCenter(activity ?: BeldaLix.instance).user()
    val result = FleaMarketUtils.loginUser(userEngine, activity)
    val success = result is LoginSuccess

    // With no Activity given or none active there is nothing to observe, so the login result is
    // returned at once.
    if (activity == null || !ActivityLiveness.hasActiveActivity()) {
        return success
    }

    return withContext(Dispatchers.Main) {
        suspendCancellableCoroutine { continuation ->
            val result = AtomicReference<(() -> Unit)?>()
            result.set(ActivityLiveness.activities.observeWithCancel(activity!!) {
                // The stored cancel handle is cleared by getAndSet(null), so the observation is
                // stopped at most once before resuming with the result computed earlier.
                result.getAndSet(null)?.invoke()
                continuation.resume(success)
            })
        }
    }
}

/**
 * 登录成功后执行 [block] 并返回其结果，否则返回 null。
 */
suspend fun <T> AppCompatActivity?.withLogin(block: suspend () -> T): T? {
    if (!ensureLoggedIn(this)) {
        return null
    }
    return block()
}
