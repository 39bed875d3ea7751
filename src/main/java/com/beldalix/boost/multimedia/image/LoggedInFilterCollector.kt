/*
 * Filtering FlowCollector that loadSelfAvatar wraps around its flow builder's collector, so only
 * LoggedIn values pass and other statuses are silently discarded.
 */
package com.beldalix.boost.multimedia.image

import com.beldalix.core.ibasics.LoginStatus
import kotlinx.coroutines.flow.FlowCollector

/** Passes on only logged-in statuses. */
internal class LoggedInFilterCollector(val upstream: FlowCollector<LoginStatus>) : FlowCollector<LoginStatus> {
    override suspend fun emit(value: LoginStatus) {
        if (value is LoginStatus.LoggedIn) {
            upstream.emit(value)
        }
    }
}
