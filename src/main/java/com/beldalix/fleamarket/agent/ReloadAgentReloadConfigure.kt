/*
 * Reloads the web view's current page; holding no state, it is a single shared object.
 */
package com.beldalix.fleamarket.agent

import com.beldalix.boost.web.IGFCoreWebView

internal object ReloadAgentReloadConfigure : (IGFCoreWebView) -> Unit {
    override fun invoke(webOnce: IGFCoreWebView) {
        webOnce.reload()
    }
}
