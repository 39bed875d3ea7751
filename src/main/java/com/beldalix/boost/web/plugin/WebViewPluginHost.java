package com.beldalix.boost.web.plugin;

import android.content.Context;

import android.webkit.WebView;

/**
 * The context and host are read from state on every call and not cached.
 */
public final class WebViewPluginHost implements PluginHost {
    public final WebPlugin state;


    public WebViewPluginHost(WebPlugin state) {
        this.state = state;
    }

    @Override
    public Context getContext() {
        return state.context;
    }

    @Override
    public WebView getWebView() {
        return state.host;
    }
}
