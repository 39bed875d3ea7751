/*
 * Launches DeviceInfo's net-connected report on its scope for each emitted hub state. The flow
 * must emit only NetConnectState.Connected, since any other value, null included, fails the cast.
 */
package com.beldalix.basics

import android.content.Context
import com.beldalix.core.ibasics.IHubState
import com.beldalix.core.ibasics.NetConnectState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class NetConnectionCollector(
    private val deviceInfo: DeviceInfo,
    private val context: Context,
) : FlowCollector<IHubState?> {

    override suspend fun emit(value: IHubState?) {
        value as NetConnectState.Connected
        deviceInfo.scope.launch { deviceInfo.reportOnNetConnected(context) }
    }
}
