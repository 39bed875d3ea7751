package com.beldalix.basics.net

import com.beldalix.core.ibasics.LoginStatus
import kotlinx.coroutines.flow.FlowCollector

class LoggedOutFilter(val upstream: FlowCollector<LoginStatus>) : FlowCollector<LoginStatus> {
    override suspend fun emit(value: LoginStatus) {
        // Only LoggedOut values reach upstream; every other status is dropped.
        if (value is LoginStatus.LoggedOut) {
            upstream.emit(value)
        }
    }
}
