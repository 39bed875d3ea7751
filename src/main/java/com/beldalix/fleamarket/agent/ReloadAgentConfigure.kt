/*
 * Loads the URL given at construction into whichever web view it is invoked with.
 */
package com.beldalix.fleamarket.agent

import com.beldalix.boost.web.IGFCoreWebView

internal class ReloadAgentConfigure(
    private val targetUrl: String
) : (IGFCoreWebView) -> Unit {
    override fun invoke(webOnce: IGFCoreWebView) {
        webOnce.loadUrl(targetUrl)
    }
}
