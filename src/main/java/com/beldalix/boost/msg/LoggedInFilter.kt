/*
 * Forwards only LoggedIn statuses to the wrapped collector; every other LoginStatus value is
 * dropped here.
 */
package com.beldalix.boost.msg

import com.beldalix.core.ibasics.LoginStatus
import kotlinx.coroutines.flow.FlowCollector

internal class LoggedInFilter(
    private val upstream: FlowCollector<LoginStatus>
) : FlowCollector<LoginStatus> {
    override suspend fun emit(value: LoginStatus) {
        if (value is LoginStatus.LoggedIn) upstream.emit(value)
    }
}
