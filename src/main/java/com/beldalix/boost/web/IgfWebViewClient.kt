/*
 * Serves as the default IgfWebViewCallback for an IGFCoreWebView. It answers resource requests
 * from webView.interceptResource and turns page start, finish and main-frame errors into the
 * view's progress and error callbacks. Its shouldOverrideUrlLoading returns false, which sends
 * navigation on to the redirect logic in ForwardingWebViewClient.
 */
package com.beldalix.boost.web

import android.graphics.Bitmap
import com.beldalix.boost.appEnv
import com.beldalix.core.util.DebugLogger
import com.uc.webview.export.WebResourceError
import com.uc.webview.export.WebResourceRequest
import com.uc.webview.export.WebResourceResponse
import com.uc.webview.export.WebView
import app.util.AppInstallChecker

class IgfWebViewClient(val webView: IGFCoreWebView) : IgfWebViewCallback {

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest)
            : WebResourceResponse? {
        var response: WebResourceResponse? = null
        response =
            kotlin.runCatching {
                val url = request.url.toString()
                webView.interceptResource(url, request.method, request.requestHeaders)
            }.getOrNull()
        DebugLogger.log("IGFWeb.load", false) {
            "intercept request:${request.url} -> ${response != null}"
        }
        return response
    }

    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        var response: WebResourceResponse? = null
        // A null or empty URL is never passed to interceptResource and yields null.
        if (!url.isNullOrEmpty()) {
            response = kotlin.runCatching {
                webView.interceptResource(url, null, null)
            }.getOrNull()
            DebugLogger.log("IGFWeb.load", false) { "intercept url:$url -> ${response != null}" }
        }
        return response
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return false
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        // When url is null, toString gives the text "null" for the log entry, while the callbacks
        // below get an empty string.
        DebugLogger.logStep("IGFWeb.page", "pageStarted", false, PageStartedLog(url.toString()))
        if (view is IGFCoreWebView) {
            with(view) {
                val ctx = view.ctx
                // The debug script is injected only when the debug switch is on and either the app
                // is debuggable or the install check passes; post runs it later on the view's
                // message queue.
                if (AppInstallChecker.isDebugEnabled(ctx) &&
                    (ctx.appEnv().isDebuggable || AppInstallChecker.isInstalled(ctx))
                ) {
                    post { evaluateJavascript(debugScript) { } }
                }
            }
        }
        webView.showProgress?.invoke(url.orEmpty())
        webView.hideError?.invoke(url.orEmpty())
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        DebugLogger.logStep("IGFWeb.page", "pageFinished", false, PageFinishedLog(url.toString()))
        webView.hideProgress?.invoke(url.orEmpty())
        runCatching {
            if (DebugLogger.dumpEnabled == true) {
                // The pin for "IGFWeb.page" is dropped under the pins lock when dumping is
                // enabled; runCatching keeps any failure out of the page callback.
                synchronized(DebugLogger.pins) {
                    DebugLogger.pins.remove("IGFWeb.page")
                }
            }
        }
    }


    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        // Sub-resource failures are ignored; only a main-frame error hides the progress and shows
        // the error view.
        if (request.isForMainFrame) {
            DebugLogger.logStep("IGFWeb.page", "pageError") { "page error url:${request.url} error:${error.description}" }
            webView.hideProgress?.invoke(request.url.toString())
            webView.showError?.invoke(request.url.toString(), error.description.toString())
        }
    }

    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
    }
}
