/*
 * Web view client that keeps the callback behaviour of its wrapping base class and adds a debug
 * log entry carrying the page URL when a page starts loading and when it finishes.
 */
package com.beldalix.boost.web;

import android.graphics.Bitmap;

import com.uc.webview.export.WebView;

import com.beldalix.core.util.DebugLogger;

public final class LoggingWebViewClient extends WrappedWebViewClient {
    public LoggingWebViewClient(IgfWebViewCallback igfWebViewCallback) {
        super(igfWebViewCallback);
    }

    @Override // com.beldalix.boost.web.WrappedWebViewClient
    public final void onPageFinished(WebView webView, String url) {
        // The base implementation runs first, so the log entry is written only after it returns
        // normally.
        super.onPageFinished(webView, url);
        DebugLogger.log("IGFWebView", false, new PageFinishedLog(url));
    }

    @Override // com.beldalix.boost.web.WrappedWebViewClient
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        DebugLogger.log("IGFWebView", false, new PageStartedLog(url));
    }
}
