/*
 * Contract for producing a response for a URL and its request headers in a given web view; an
 * implementation may fail with IOException.
 */
package com.beldalix.boost.web;

import com.uc.webview.export.WebResourceResponse;

import java.io.IOException;
import java.util.Map;

public interface WebResourceInterceptor {
    WebResourceResponse intercept(IGFCoreWebView webView, String url, Map<String, String> headers) throws IOException;
}
