package com.beldalix.fleamarket.agent

import com.beldalix.core.util.DebugLogger
import com.beldalix.fleamarket.LongLifeCycleWebView

/**
 * Logs every heartbeat result; only a false result triggers reloadAgent.
 */
internal class HeartbeatResultHandler(
    private val thisHeartbeatOnce: LongLifeCycleWebView
) : (Boolean) -> Unit {
    override fun invoke(heartbeat: Boolean) {
        DebugLogger.log("AgentView", false, HeartbeatLogMessage(thisHeartbeatOnce, heartbeat))
        // A failed heartbeat means the agent page is gone, so load it again
        if (!heartbeat) {
            thisHeartbeatOnce.reloadAgent()
        }
    }
}
