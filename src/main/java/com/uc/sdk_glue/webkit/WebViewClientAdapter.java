/*
 * Adapts engine navigation, resource, error and security callbacks to a public WebViewClient.
 * Requests, responses, handlers and details are converted to public types, and the client gets the
 * public WebView instead of the engine view. Static timing state lets warnIfRequestStalled report
 * intercept calls waiting over 30 seconds. The first page start sets an ExtensionBridge flag once.
 * Render-process loss goes to the client only when its class overrides onRenderProcessGone;
 * otherwise a ReloadController handles it.
 */
package com.uc.sdk_glue.webkit;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.uc.aosp.android.webkit.AospHttpAuthHandler;
import com.uc.aosp.android.webkit.AospRenderProcessGoneDetail;
import com.uc.aosp.android.webkit.AospSslErrorHandler;
import com.uc.aosp.android.webkit.AospWebView;
import com.uc.aosp.android.webkit.AospWebViewClient;
import com.uc.aosp.android.webkit.WebResourceResponse;
import com.uc.proc.ProcessLog;
import com.uc.sdk_glue.extension.ExtensionBridge;
import com.uc.webkit.impl.WebResourceErrorImpl;
import com.uc.webkit.impl.WebResourceRequestImpl;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;
import com.uc.webview.export.extension.RenderProcessGoneDetail;

import java.util.concurrent.atomic.AtomicInteger;

import org.chromium.base.KLogImpl;
import org.chromium.base.f0_2;
import org.chromium.base.o0_2;
import org.chromium.base.utils.e_2;

public final class WebViewClientAdapter extends AospWebViewClient {
    private final WebView webView;
    private volatile WebViewClient webViewClient;

    /**
     * Uptime in ms at which the latest intercept call began, or 0 when reset. It is static and
     * shared by all adapters, so overlapping calls keep only the most recent start, and whichever
     * call finishes first resets it.
     */
    private static volatile long requestStartTime;
    /**
     * Number of intercept calls currently inside the client callback, summed over all adapters.
     */
    private static AtomicInteger pendingRequests = new AtomicInteger(0);

    /**
     * Static, so the ExtensionBridge flag is set on the first page start of any adapter, not once
     * per adapter.
     */
    private static boolean sHadReportFirstPage = false;

    public WebViewClientAdapter(WebView webView, WebViewClient webViewClient) {
        super();
        this.webView = webView;
        this.webViewClient = webViewClient;
    }

    @Override
    public final void onPageStarted(AospWebView webView, String url, Bitmap favicon) {
        if (!sHadReportFirstPage) {
            ExtensionBridge.setFlag(8, true);
            sHadReportFirstPage = true;
        }
        String logUrl = url;
        // Shortened only for the log line. A 2000-character URL becomes its first 512 characters
        // plus "(2000 byte)...", while f0_2.a and the client still receive the full url.
        if (url != null && url.length() > 512) {
            logUrl = url.substring(0, 512) + "(" + url.length() + " byte)...";
        }
        f0_2.b("onPageStarted: WebView: "+webView.hashCode()+", url: "+logUrl);
        f0_2.a(webView.hashCode(), url, false);

        this.webViewClient.onPageStarted(this.webView, url, favicon);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebResourceRequestImpl webResourceRequestImpl) {
        // Built with getUrl().toString() and the redirect flag; the error callbacks use a
        // different constructor that takes getUrl() unconverted and has no redirect flag.
        final WebResourceRequest request = new WebResourceRequest(
                webResourceRequestImpl.getMethod(),
                webResourceRequestImpl.getRequestHeaders(),
                webResourceRequestImpl.getUrl().toString(),
                webResourceRequestImpl.hasGesture(),
                webResourceRequestImpl.isForMainFrame(),
                webResourceRequestImpl.isRedirect()
        );
        return this.webViewClient.shouldOverrideUrlLoading(this.webView, request);
    }

    @Override
    public final void onPageCommitVisible(String url) {
        this.webViewClient.onPageCommitVisible(this.webView, url);
    }

    @Override
    public final void onPageFinished(AospWebView webView, String url) {
        this.webViewClient.onPageFinished(this.webView, url);
        f0_2.a("onPageFinished: WebView: "+webView.hashCode());
        ExtensionBridge.notifyPageFinished(url);
    }

    @Override
    public final void onLoadResource(String url) {
        this.webViewClient.onLoadResource(this.webView, url);
    }

    /**
     * Reports only while a start time is set and more than 30000 ms have passed. A start 45000 ms
     * ago logs a duration of 45000 with the current pending count. At 30000 ms or less, or with a
     * start time of 0, it returns silently.
     */
    public static void warnIfRequestStalled() {
        long startTime = requestStartTime;
        if (startTime == 0) {
            return;
        }
        long duration = SystemClock.uptimeMillis() - startTime;
        if (duration <= 30000) {
            return;
        }
        String msg = "SIR is too long. the current wait time: " + duration + " ms, and the current wait job count: " + pendingRequests.get();
        o0_2.c("sdk_glue.WebViewClientAdapter", msg);
        KLogImpl.a(2, "sdk_glue.WebViewClientAdapter", msg);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebResourceRequestImpl webResourceRequestImpl) {
        // Set before the client call and reset after it; if the client throws, neither the reset
        // nor the decrement runs.
        requestStartTime = SystemClock.uptimeMillis();
        pendingRequests.getAndIncrement();

        final WebResourceRequest request = new WebResourceRequest(
                webResourceRequestImpl.getMethod(),
                webResourceRequestImpl.getRequestHeaders(),
                webResourceRequestImpl.getUrl().toString(),
                webResourceRequestImpl.hasGesture(),
                webResourceRequestImpl.isForMainFrame(),
                webResourceRequestImpl.isRedirect()
        );
        final com.uc.webview.export.WebResourceResponse response = this.webViewClient.shouldInterceptRequest(this.webView, request);
        requestStartTime = 0;
        pendingRequests.getAndDecrement();
        // A null from the client is returned as null, and no engine response is built.
        if (response == null) {
            return null;
        }
        final WebResourceResponse returnResponse = new WebResourceResponse(response.getMimeType(), response.getEncoding(), response.getData());
        returnResponse.setResponseHeaders(response.getResponseHeaders());
        // Status code and reason phrase are copied only when a reason phrase exists; otherwise
        // neither is set on the returned response.
        if (response.getReasonPhrase() != null) {
            returnResponse.setStatusCodeAndReasonPhrase(response.getStatusCode(), response.getReasonPhrase());
        }
        return returnResponse;
    }

    @Override
    public final void onReceivedError(WebResourceRequestImpl webResourceRequestImpl, WebResourceErrorImpl webResourceErrorImpl) {
        // Only main-frame errors reach the client; subresource errors are dropped here.
        if (!webResourceRequestImpl.isForMainFrame()) {
            return;
        }
        final WebResourceRequest request = new WebResourceRequest(
                webResourceRequestImpl.getMethod(),
                webResourceRequestImpl.getRequestHeaders(),
                webResourceRequestImpl.getUrl(),
                webResourceRequestImpl.hasGesture(),
                webResourceRequestImpl.isForMainFrame()
        );
        this.webViewClient.onReceivedError(this.webView, request, new WebResourceErrorAdapter(webResourceErrorImpl));
    }

    @Override
    public final void onReceivedHttpError(WebResourceRequestImpl webResourceRequestImpl, WebResourceResponse response) {
        final WebResourceRequest request = new WebResourceRequest(
                webResourceRequestImpl.getMethod(),
                webResourceRequestImpl.getRequestHeaders(),
                webResourceRequestImpl.getUrl(),
                webResourceRequestImpl.hasGesture(),
                webResourceRequestImpl.isForMainFrame()
        );
        final com.uc.webview.export.WebResourceResponse aospResponse = new com.uc.webview.export.WebResourceResponse(response.getMimeType(), response.getEncoding(), response.getData());
        // Unlike shouldInterceptRequest, status and reason are always copied here, even when the
        // reason phrase is null.
        aospResponse.setStatusCodeAndReasonPhrase(response.getStatusCode(), response.getReasonPhrase());
        aospResponse.setResponseHeaders(response.getResponseHeaders());
        this.webViewClient.onReceivedHttpError(this.webView, request, aospResponse);
    }

    @Override
    public final void onFormResubmission(Message message, Message message2) {
        this.webViewClient.onFormResubmission(this.webView, message, message2);
    }

    @Override
    public final void doUpdateVisitedHistory(String url, boolean isReload) {
        this.webViewClient.doUpdateVisitedHistory(this.webView, url, isReload);
    }

    @Override
    public final void onReceivedSslError(AospSslErrorHandler aospSslErrorHandler, SslError sslError) {
        this.webViewClient.onReceivedSslError(this.webView, new SslErrorHandlerAdapter(aospSslErrorHandler), sslError);
    }

    @Override
    public final void onReceivedHttpAuthRequest(AospHttpAuthHandler aospHttpAuthHandler, String host, String realm) {
        this.webViewClient.onReceivedHttpAuthRequest(this.webView, new HttpAuthHandlerAdapter(aospHttpAuthHandler), host, realm);
    }

    @Override
    public final boolean shouldOverrideKeyEvent(KeyEvent event) {
        return this.webViewClient.shouldOverrideKeyEvent(this.webView, event);
    }

    @Override
    public final void onUnhandledKeyEvent(AospWebView view, KeyEvent keyEvent) {
        this.webViewClient.onUnhandledKeyEvent(this.webView, keyEvent);
    }

    @Override
    public final void onScaleChanged(float oldScale, float newScale) {
        this.webViewClient.onScaleChanged(this.webView, oldScale, newScale);
    }

    @Override
    public final void onReceivedLoginRequest(String request, String account, String args) {
        this.webViewClient.onReceivedLoginRequest(this.webView, request, account, args);
    }

    private ReloadController renderProcessGoneHandler;

    @Override
    public final boolean onRenderProcessGone(AospWebView webView, AospRenderProcessGoneDetail detail) {
        // A null engine view is reported as handled, and no reload is scheduled.
        if (webView == null) return true;
        if (this.webViewClient!=null) {
            Class<? extends WebViewClient> webViewClientClass = this.webViewClient.getClass();
            // e_2.a receives WebViewClient, the client's class and the callback signature, and its
            // result decides whether the client is asked at all.
            boolean override = e_2.a(WebViewClient.class, webViewClientClass, "onRenderProcessGone", new Class[] { com.uc.webview.export.WebView.class, RenderProcessGoneDetail.class });
            if (override) {
                boolean handle = this.webViewClient.onRenderProcessGone(this.webView, new RenderProcessGoneDetailAdapter(detail.didCrash(), detail.rendererPriorityAtExit()));
                // A false answer is logged and returned as given, and the ReloadController path is
                // not taken.
                if (!handle) {
                    ProcessLog.warn("sdk_glue.WebViewClientAdapter", "onRenderProcessGone not handled, mWebView: %s, mWebViewClient: %s, view: %s", this.webView, this.webViewClient, webView);
                    f0_2.a("",this.webView+"");
                    f0_2.a("",this.webViewClient+"");
                }
                return handle;
            }
        }

        // Created on first need and reused for later losses on this adapter; returning true
        // reports the loss as handled.
        if (this.renderProcessGoneHandler == null) {
            this.renderProcessGoneHandler = new ReloadController();
        }
        this.renderProcessGoneHandler.schedule(webView);
        return true;
    }
}
