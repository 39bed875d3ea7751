/*
 * Builds one comma-separated line from the WebView's text, the didCrash flag and
 * rendererPriorityAtExit.
 */
package com.beldalix.boost.web

import com.uc.webview.export.WebView
import com.uc.webview.export.extension.RenderProcessGoneDetail

internal class RenderProcessGoneMessage (private val webView: WebView, private val detail: RenderProcessGoneDetail): () -> String {
    override fun invoke(): String =
        "$webView, ${detail.didCrash()}, ${detail.rendererPriorityAtExit()}"
}
