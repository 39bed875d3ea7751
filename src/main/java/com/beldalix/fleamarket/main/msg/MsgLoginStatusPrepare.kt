/*
 * Collects the login-status state flow, passing each value to a collector holding the model and
 * this view; suspends while collecting.
 */
package com.beldalix.fleamarket.main.msg

import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.LoginStatus

internal suspend fun MsgNotificationsWebView.prepareLoginStatus(model: MsgModel) {
    val flow =
        moduleCenter(context).stateCenter().subscribe(LoginStatus::class).flow
    flow.collect(
        MsgLoginStatusCollector(
            model,
            this
        )
    )
}
