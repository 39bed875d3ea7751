/*
 * Forwards a status to the wrapped collector only when it is LoggedIn. Every other login status is
 * dropped.
 */
package com.beldalix.fleamarket.main.pool

import com.beldalix.core.ibasics.LoginStatus
import kotlinx.coroutines.flow.FlowCollector

class LoggedInFilterCollector(
    private val upstream: FlowCollector<LoginStatus>,
) : FlowCollector<LoginStatus> {
    override suspend fun emit(value: LoginStatus) {
        if (value is LoginStatus.LoggedIn) {
            upstream.emit(value)
        }
    }
}
