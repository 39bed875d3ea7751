/*
 * Tracks whether the current page load failed, and either shows the web view's progress or an
 * error message. mainFrameFailed is reset when a page starts, set by either error callback, and
 * read when the page finishes. Because of this ordering, a failed load shows the error text rather
 * than the progress.
 */
package com.beldalix.fleamarket.main.msg

import android.graphics.Bitmap
import com.beldalix.boost.web.IgfWebViewCallback
import com.uc.webview.export.WebResourceError
import com.uc.webview.export.WebResourceRequest
import com.uc.webview.export.WebResourceResponse
import com.uc.webview.export.WebView

class MsgNotificationsWebViewClient(
    val webView: MsgNotificationsWebView,
) : IgfWebViewCallback {
    /**
     * Reset when each load starts; set to true by either error callback.
     */
    private var mainFrameFailed = false

    override fun onPageStarted(
        view: WebView?,
        url: String?,
        favicon: Bitmap?,
    ) {
        mainFrameFailed = false
    }

    override fun onPageFinished(
        view: WebView?,
        url: String?,
    ) {
        // Skipped when an error was already reported for this load, so progress does not replace
        // the error message.
        if (!mainFrameFailed) {
            webView.showProgress()
        }
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        url: String?,
    ): Boolean = false

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest,
    ): WebResourceResponse? = null

    override fun shouldInterceptRequest(
        view: WebView?,
        url: String?,
    ): WebResourceResponse? = null

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest,
        error: WebResourceError,
    ) {
        // Subresource failures are ignored, so a broken image or script does not mark the page as
        // failed.
        if (request.isForMainFrame) {
            mainFrameFailed = true
            webView.showStateMessage(null, error.description?.toString())
        }
    }

    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?,
    ) {
        // This overload carries no frame information, so every error it reports counts as a page
        // failure.
        mainFrameFailed = true
        webView.showStateMessage(null, description)
    }
}
