/*
 * Callable web view action loading the constructor's URL on each invocation.
 */
package com.beldalix.fleamarket.login

import com.beldalix.boost.web.IGFCoreWebView

class LoadUrlAction(private val url: String) : (IGFCoreWebView) -> Unit {
    override fun invoke(webView: IGFCoreWebView) = webView.loadUrl(url)
}
