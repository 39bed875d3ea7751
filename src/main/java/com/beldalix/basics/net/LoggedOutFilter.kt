/*
 * Forwards only LoggedOut values to the upstream collector. Every other hub state, and null, is
 * dropped.
 */
package com.beldalix.basics.net

import com.beldalix.core.ibasics.IHubState
import com.beldalix.core.ibasics.LoginStatus
import kotlinx.coroutines.flow.FlowCollector

class LoggedOutFilter(val upstream: FlowCollector<LoginStatus>) : FlowCollector<IHubState?> {
    override suspend fun emit(value: IHubState?) {
        if (value is LoginStatus.LoggedOut) {
            upstream.emit(value)
        }
    }
}
