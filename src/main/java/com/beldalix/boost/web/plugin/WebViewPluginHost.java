/*
 * Adapts the wrapped IGFPlugin to PluginHost by forwarding each getter to it; nothing is cached,
 * so every call reads the plugin's current values.
 */
package com.beldalix.boost.web.plugin;

import android.content.Context;

import android.webkit.WebView;

public final class WebViewPluginHost implements PluginHost {
    public final IGFPlugin state;


    public WebViewPluginHost(IGFPlugin state) {
        this.state = state;
    }

    @Override
    public Context getContext() {
        return state.getCtx();
    }

    @Override
    public WebView getWebView() {
        return state.getHost();
    }
}
