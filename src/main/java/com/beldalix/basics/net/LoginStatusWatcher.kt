/*
 * Subscribes to login status changes from the required state hub and suspends while collecting
 * them. Each status passes through LoggedOutFilter into a SessionLogoutCollector bound to this
 * client.
 */
package com.beldalix.basics.net

import com.beldalix.core.ibasics.IStateHub
import com.beldalix.core.ibasics.LoginStatus

internal suspend fun MtopNetworkClient.watchLoginStatus() {
    val hub = serviceLocator.requireModule(IStateHub::class)
    hub.subscribe(LoginStatus::class)
        .collect(LoggedOutFilter(SessionLogoutCollector(this)))
}
