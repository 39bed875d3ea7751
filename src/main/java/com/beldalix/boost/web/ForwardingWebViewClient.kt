/*
 * Bridges the UC WebView client callbacks to the IGFCoreWebView's igfWebViewClient, usually giving
 * that delegate the first answer and falling back to the base client. Resource requests use the
 * delegate's response when it is non-null. Navigation first passes a security check, then goes to
 * the delegate, then may open an external app. Only after all three decline does it fall back to
 * the base client. Page and error events run the base handler first and then notify the delegate.
 */
package com.beldalix.boost.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.taobao.windvane.extra.uc.WVUCWebViewClient
import com.beldalix.boost.R
import com.beldalix.boost.appEnv
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.SecurityType
import com.beldalix.core.util.DebugLogger
import com.uc.webview.export.WebResourceError
import com.uc.webview.export.WebResourceRequest
import com.uc.webview.export.WebResourceResponse
import com.uc.webview.export.WebView
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class ForwardingWebViewClient(
    val webView: IGFCoreWebView,
    ctx: Context
) : WVUCWebViewClient(ctx) {

    override fun shouldInterceptRequest(view: WebView?, url: String): WebResourceResponse? {
        DebugLogger.log("IGFWeb.shouldInterceptRequest", false) { "shouldInterceptRequest url:$url" }
        val whenToTruth = webView.igfWebViewClient.shouldInterceptRequest(view, url)
        if (whenToTruth != null) return whenToTruth
        return super.shouldInterceptRequest(view, url)
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest
    ): WebResourceResponse? {
        DebugLogger.log("IGFWeb.shouldInterceptRequest", false) { "shouldInterceptRequest request:${request.url}" }
        val whenToTruth = webView.igfWebViewClient.shouldInterceptRequest(view, request)
        if (whenToTruth != null) return whenToTruth
        return super.shouldInterceptRequest(view, request)
    }

    /**
     * The result is true when the load is blocked, handled by the delegate or opened in another
     * app, and otherwise whatever the base client returns.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
        webView.ctx.appEnv()
        val securityType: SecurityType =
            webView.ctx.moduleCenter().securityService().safeUrl(webView.ctx, url)
        var whenToFalse = true
        // Any verdict other than Safe blocks the load: whenToFalse stays true, so the WebView does
        // not navigate, and the error view is shown instead.
        if (securityType != SecurityType.Safe) {
            // showError runs in a coroutine in the view's lifecycle scope, so it is launched there
            // rather than called directly from this callback.
            webView.lifecycleScope.launch {
                webView.showError?.invoke(url, webView.ctx.getString(R.string.web_load_error))
            }
            DebugLogger.log("IGFWeb.shouldOverrideUrlLoading", false) { "blocked url:$url" }
        } else {
            val result = webView.igfWebViewClient.shouldOverrideUrlLoading(view, url)
            if (result) {
                DebugLogger.log("IGFWeb.shouldOverrideUrlLoading", false) { "handled url:$url" }
            } else {
                val ctx = webView.ctx
                // Any exception here makes opened null, including ActivityNotFoundException from
                // startActivity and the exception getQueryParameter throws on an opaque URI such
                // as "mailto:a", so the base client still gets the URL.
                val opened: Boolean? = kotlin.runCatching {
                    val uri = runCatching { Uri.parse(url) }.getOrNull()
                    // Taobao links go to the Taobao app, others to the app named by "redirectApp"
                    val redirectApp = if (url.startsWith("tbopen://")
                        || url.startsWith("https://intl.taobao.com")) {
                        "com.taobao.taobao"
                    } else {
                        uri?.getQueryParameter("redirectApp")
                    }
                    if (!redirectApp.isNullOrEmpty()) {
                        val intent = Intent(Intent.ACTION_VIEW)
                            .apply {
                                data = Uri.parse(url)
                                `package` = redirectApp
                                // Starting an activity from a non-Activity context needs
                                // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
                                if (ctx !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                        ctx.startActivity(intent)
                        true
                    } else {
                        false
                    }
                }.getOrNull()
                // Both false (no target package) and null (an exception) reach this branch.
                if (opened != true) {
                    DebugLogger.log("IGFWeb.shouldOverrideUrlLoading", false) { "unhandled url:$url" }
                    whenToFalse = super.shouldOverrideUrlLoading(view, url)
                }
            }
        }
        return whenToFalse
    }

    override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        webView.igfWebViewClient.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView?, url: String) {
        super.onPageFinished(view, url)
        webView.igfWebViewClient.onPageFinished(view, url)
    }

    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        webView.igfWebViewClient.onReceivedError(view, errorCode, description, failingUrl)
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        super.onReceivedError(view, request, error)
        webView.igfWebViewClient.onReceivedError(view, request, error)
    }

}
