/*
 * Loads one fixed web page into whichever web view it is invoked with.
 */
package com.beldalix.fleamarket.main.pool

import com.beldalix.boost.web.IGFCoreWebView

internal object WebStubSetupLoadUrl : (IGFCoreWebView) -> Unit {
    override fun invoke(webView: IGFCoreWebView) {
        webView.loadUrl("https://www.taobao.com")
    }

}
