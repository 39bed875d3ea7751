/*
 * Runs the web view's heartbeat and forwards its result to HeartbeatResultHandler.
 */
package com.beldalix.fleamarket.agent

import com.beldalix.boost.web.IGFCoreWebView
import com.beldalix.fleamarket.LongLifeCycleWebView

internal class HeartbeatConfigure(
    private val thisHeartbeatOnce: LongLifeCycleWebView
) : (IGFCoreWebView) -> Unit {
    override fun invoke(webOnce: IGFCoreWebView) {
        // Anything but true becomes false, which makes the handler reload the agent.
        webOnce.heartbeat { HeartbeatResultHandler(thisHeartbeatOnce)(it == true) }
    }
}
