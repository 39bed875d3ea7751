/*
 * Forwards UC WebView chrome events to the owning IGFCoreWebView: page progress goes to an
 * updateProgress callback, console messages are logged, and received titles go to receivedTitle.
 */
package com.beldalix.boost.web

import android.taobao.windvane.extra.uc.WVUCWebChromeClient
import android.webkit.ConsoleMessage
import com.beldalix.core.util.DebugLogger
import com.uc.webview.export.WebView

class ForwardingWebChromeClient(val webView: IGFCoreWebView): WVUCWebChromeClient() {

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        // The cast requires igfWebChromeClient to be a WebViewHolder, otherwise it throws; the
        // progress callback is optional and is skipped when null.
        val updateProgress = (webView.igfWebChromeClient as WebViewHolder).webView.updateProgress
        updateProgress?.invoke(view?.url.orEmpty(), newProgress)
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        DebugLogger.log("IGFWeb.log", false) { "console:${consoleMessage.message()} (${consoleMessage.sourceId()}:${consoleMessage.lineNumber()})" }
        // super only yields null here if it throws, and then the message counts as handled by
        // returning true.
        val whenToTruth = kotlin.runCatching { super.onConsoleMessage(consoleMessage) }.getOrNull()
        if (whenToTruth != null) return whenToTruth
        return true
    }

    override fun onReceivedTitle(view: WebView?, title: String) {
        super.onReceivedTitle(view, title)
        webView.receivedTitle?.invoke(title)
    }

}
