/*
 * Function object that reloads whichever web view it is invoked with.
 */
package com.beldalix.fleamarket.main.web

import com.beldalix.boost.web.IGFCoreWebView

internal object WebViewReloader : (IGFCoreWebView) -> Unit {
    override fun invoke(webview: IGFCoreWebView) {

        webview.reload()
    }
}
