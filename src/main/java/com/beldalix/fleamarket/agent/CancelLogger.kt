/*
 * Writes a log entry under the AgentView label when run; SetCancelAction passes it as the
 * fireEventSafe callback.
 */
package com.beldalix.fleamarket.agent

import com.beldalix.core.util.DebugLogger

// 取消任务的日志记录器（打印触发动作）
internal object CancelLogger : () -> Unit {
    override fun invoke() {
        DebugLogger.log("AgentView", false, CancelAgentTaskName)
    }
}
