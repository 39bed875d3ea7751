/*
 * Contract for receiving page load events, load errors, URL override decisions and request
 * interception from the web engine. Error reporting and interception each come as two overloads:
 * one takes a request object, the other plain codes or URL strings.
 */
package com.beldalix.boost.web;

import android.graphics.Bitmap;

import com.uc.webview.export.WebResourceError;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

public interface IgfWebViewCallback {
    void onPageFinished(WebView webView, String url);

    void onPageStarted(WebView webView, String url, Bitmap bitmap);

    void onReceivedError(WebView webView, int errorCode, String description, String failingUrl);

    void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error);

    boolean shouldOverrideUrlLoading(WebView webView, String url);

    WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request);

    WebResourceResponse shouldInterceptRequest(WebView webView, String url);
}
