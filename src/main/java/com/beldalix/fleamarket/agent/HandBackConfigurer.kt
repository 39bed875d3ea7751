/*
 * Installs HandBackOverride as the core's invoke-handler override, so every bridge action from
 * that core passes through HandBackApiRouter.
 */
package com.beldalix.fleamarket.agent

import com.beldalix.boost.web.IGFCoreWebView
import com.beldalix.fleamarket.LongLifeCycleWebView

internal class HandBackConfigurer(
    private val host: AgentChatContentView,
    private val webView: LongLifeCycleWebView,
) :
    (IGFCoreWebView) -> Unit {
    override fun invoke(core: IGFCoreWebView) {
        core.overrideApiInvokeHandler(HandBackOverride(core, host, webView))
    }

}
