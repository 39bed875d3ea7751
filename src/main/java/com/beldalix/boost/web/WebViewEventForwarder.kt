/*
 * Forwards each event name and its parameter string unchanged to the web view's sendSampleEvent.
 */
package com.beldalix.boost.web

internal class WebViewEventForwarder(private val webView: IGFCoreWebView) : (String, String) -> Unit {
    override fun invoke(name: String, params: String) {
        webView.sendSampleEvent(name, params)
    }
}
