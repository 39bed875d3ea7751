package com.beldalix.boost.web.plugin;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import android.webkit.WebView;

public final class ActivityPluginHost implements PluginHost {
    public final Context context;

    /**
     * The AppCompatActivity argument is kept and returned only as a plain Context.
     */
    public ActivityPluginHost(AppCompatActivity context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * This always returns null, so callers needing a web view must check for it.
     */
    @Override
    public WebView getWebView() {
        return null;
    }
}
