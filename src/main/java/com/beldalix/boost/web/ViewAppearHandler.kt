/*
 * Logs the core web view's URL, then fires a viewAppear event with empty data on the wrapped web
 * view.
 */
package com.beldalix.boost.web

import com.beldalix.core.util.DebugLogger

internal class ViewAppearHandler(private val webView: IGFWebView) : (IGFCoreWebView) -> Unit {
    override fun invoke(core: IGFCoreWebView) {
        DebugLogger.d("WebModel", false) { "Fire ViewAppearEvent, url: ${core.url}" }
        webView.fireEventSafe("viewAppear", "", null)
    }
}
