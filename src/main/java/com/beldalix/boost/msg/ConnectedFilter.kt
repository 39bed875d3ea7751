/*
 * Forwards only Connected network states to the wrapped collector; every other NetConnectState is
 * dropped without emission.
 */
package com.beldalix.boost.msg

import com.beldalix.core.ibasics.NetConnectState
import kotlinx.coroutines.flow.FlowCollector

internal class ConnectedFilter(
    private val upstream: FlowCollector<NetConnectState>
) : FlowCollector<NetConnectState> {
    override suspend fun emit(value: NetConnectState) {
        if (value is NetConnectState.Connected) upstream.emit(value)
    }
}
