package com.beldalix.boost.web.plugin;

import android.content.Context;

import webview.BaseWebView;

public interface PluginHost {
    Context getContext();
    /**
     * This may return null, and ActivityPluginHost always does.
     */
    BaseWebView getWebView();
}
