/*
 * Supplies a plugin with its Android Context and, where available, a WebView.
 */
package com.beldalix.boost.web.plugin;

import android.content.Context;

import android.webkit.WebView;

public interface PluginHost {
    Context getContext();
    WebView getWebView();
}
