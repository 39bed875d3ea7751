/*
 * Implements the empty WebHost interface by holding one web view in a final field.
 */
package com.beldalix.boost.web;

public final class WebViewHolder implements WebHost {
    public final IGFCoreWebView webView;

    public WebViewHolder(IGFCoreWebView webView) {
        this.webView = webView;
    }
}
