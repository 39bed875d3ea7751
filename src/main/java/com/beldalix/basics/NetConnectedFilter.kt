/*
 * Collector that forwards only Connected states to the downstream collector and drops every other
 * state, null included.
 */
package com.beldalix.basics

import com.beldalix.core.ibasics.NetConnectState
import kotlinx.coroutines.flow.FlowCollector

class NetConnectedFilter(private val downstream: FlowCollector<NetConnectState?>): FlowCollector<NetConnectState?> {
    override suspend fun emit(value: NetConnectState?) {
        when (value) {
            is NetConnectState.Connected -> downstream.emit(value)
            else -> { /* 丢弃非连接状态 */
            }
        }
    }
}
