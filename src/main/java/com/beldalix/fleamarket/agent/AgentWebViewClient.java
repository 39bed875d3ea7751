/*
 * Extends the wrapped web view client so that each page start and page finish is also logged,
 * together with its URL, under the tag "AgentView".
 */
package com.beldalix.fleamarket.agent;

import android.graphics.Bitmap;

import com.beldalix.boost.web.IgfWebViewCallback;
import com.beldalix.boost.web.WrappedWebViewClient;
import com.beldalix.core.util.DebugLogger;
import com.uc.webview.export.WebView;

public final class AgentWebViewClient extends WrappedWebViewClient {
    public AgentWebViewClient(IgfWebViewCallback igfWebViewCallback) {
        super(igfWebViewCallback);
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        // The parent handler runs first, so the log line is written only after the wrapped
        // callback has handled the event.
        super.onPageFinished(webView, url);
        DebugLogger.log("AgentView", false, new PageFinishedLog(url));
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        DebugLogger.log("AgentView", false, new PageStartedLog(url));
    }
}
