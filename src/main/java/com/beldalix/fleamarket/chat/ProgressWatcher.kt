/*
 * Waits 250 ms, then shows the progress view if there is no session id yet. It then keeps
 * observing sessionId, showing the view while the id is null and hiding it otherwise.
 */
package com.beldalix.fleamarket.chat

import android.view.View
import kotlinx.coroutines.delay

/**
 * 会话加载进度观察任务
 */
internal class ProgressWatcher(
    private val fragment: AIChatFragment,
    private val progress: View
) {
    suspend fun run() {
        // 延迟 250ms 再显示进度条
        delay(250L)

        // 检查当前是否需要显示进度条
        val model = fragment.chatModel!!
        if (model.sessionId.value == null) {
            progress.visibility = View.VISIBLE
        }

        // 持续观察话题ID变化并更新 loading 状态
        val model2 = fragment.chatModel!!
        // Bound to the lifecycle of act, and act must be non-null here. Each run adds another
        // observer.
        model2.sessionId.observe(fragment.act!!, FunctionObserver(0) { topId ->
            if (topId == null) {
                progress.visibility = View.VISIBLE
            } else {
                progress.visibility = View.GONE
            }
        })
    }
}
