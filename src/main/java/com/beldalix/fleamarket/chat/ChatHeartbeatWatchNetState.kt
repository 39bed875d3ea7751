/*
 * Collects connectivity events from the event bus for as long as the calling coroutine lives. On
 * CONNECTED, an active chat restarts the heartbeat if it has a non-empty session id and calls
 * cancelNetworkInfo when networkUnavailable is set. Any other state shows the unavailable notice,
 * sends a StopSession action through the model for an active session, and stops the heartbeat.
 */
package com.beldalix.fleamarket.chat

import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.NetConnectState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun ChatHeartbeat.watchNetState() {
    moduleCenter(context).eventBus().subscribe(NetConnectState::class)
        .flow.collect(object : FlowCollector<NetConnectState> {
            override suspend fun emit(value: NetConnectState) {
                when (value) {
                    NetConnectState.CONNECTED -> {
                        if (mark == ChatDataMarker.Marker.ACTIVE) {
                            if (chatSessionId?.isNotEmpty() == true) startHeartbeat()
                            if (networkUnavailable) cancelNetworkInfo()
                        }
                    }
                    else -> {
                        showNetworkUnavailable()
                        if (mark == ChatDataMarker.Marker.ACTIVE && chatSessionId?.isNotEmpty() == true) {
                            (this@watchNetState as ControllerDataMarker).model.send(ChatAction.HeartbeatAction(
                                ChatAction.HeartbeatAction.StopSession(chatSessionId!!)
                            ))
                        }
                        // Runs for every non-connected state, whether or not the chat is active.
                        stopHeartbeat()
                    }
                }
            }
        })
}
