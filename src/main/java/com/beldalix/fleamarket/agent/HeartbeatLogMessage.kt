/*
 * Builds the log text for one heartbeat result, naming the view's task id and container id.
 */
package com.beldalix.fleamarket.agent

import com.beldalix.fleamarket.LongLifeCycleWebView

internal class HeartbeatLogMessage(
    private val thisHeartbeatOnce: LongLifeCycleWebView,
    private val heartbeat: Boolean
) : () -> String {
    override fun invoke(): String {
        return "taskId:${thisHeartbeatOnce.agentTaskId} container:${thisHeartbeatOnce.containerId} heartbeat:${heartbeat}"
    }
}
