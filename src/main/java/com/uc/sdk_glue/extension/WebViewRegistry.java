/*
 * Keeps the process-wide list of registered WebViewAdapter2 instances, reached through
 * getInstance. register and unregister report the new count to ThreadWatchdog.a, updateActiveView
 * picks one view to report to f0_2.a, and findWebViewByHash matches a decimal string against the
 * hash codes of the registered WebViews.
 */
package com.uc.sdk_glue.extension;

import android.text.TextUtils;

import com.uc.sdk_glue.webkit.WebViewAdapter2;
import com.uc.webview.export.WebView;

import java.util.ArrayList;

import org.chromium.base.ThreadWatchdog;

public final class WebViewRegistry {
    private final ArrayList<WebViewAdapter2> webViews = new ArrayList<>();
    private boolean hasRegistered;

    public static WebViewRegistry getInstance() {
        return WebViewRegistryHolder.instance;
    }

    public final ArrayList<WebViewAdapter2> getWebViews() {
        // Returns a copy, so later register or unregister calls do not change a list already
        // handed out.
        return new ArrayList<>(this.webViews);
    }

    public final void register(WebViewAdapter2 webViewAdapter) {
        this.webViews.add(webViewAdapter);
        ThreadWatchdog.a(this.webViews.size());
        // Never reset by unregister, so isActive stays true after the first registration.
        this.hasRegistered = true;
    }

    public final void unregister(WebViewAdapter2 webViewAdapter) {
        this.webViews.remove(webViewAdapter);
        ThreadWatchdog.a(this.webViews.size());
    }

    // Reports the newest shown web view, else the newest one with a URL.
    public final void updateActiveView(boolean view) {
        // Example, oldest first: A shown, B hidden, C hidden, all with URLs. The scan starts at C
        // and records it as fallback, skips B, then finds A shown and reports A. With no URL
        // anywhere it reports 0 and "null".
        int hash = 0;
        String url = "";
        for (int i = this.webViews.size() - 1; i >= 0; i--) {
            WebViewAdapter2 webViewAdapter2 = this.webViews.get(i);
            if (webViewAdapter2.getUrl() != null) {
                if (webViewAdapter2.getWebViewImpl().isShown()) {
                    org.chromium.base.f0_2.a(webViewAdapter2.getWebViewImpl().hashCode(), webViewAdapter2.getUrl(), view);
                    return;
                } else if (hash == 0) {
                    url = webViewAdapter2.getUrl();
                    hash = webViewAdapter2.getWebViewImpl().hashCode();
                }
            }
        }
        if (hash != 0) {
            org.chromium.base.f0_2.a(hash, url, view);
        } else {
            org.chromium.base.f0_2.a(0, "null", view);
        }
    }

    public static WebView findWebViewByHash(String hashText) {
        if (TextUtils.isEmpty(hashText)) {
            return null;
        }
        try {
            // Non-numeric text throws NumberFormatException, caught below, so the method returns
            // null; int hash codes are compared as longs, so "-5" matches a view whose hashCode is
            // -5.
            Long hash = Long.valueOf(hashText);
            if (hash == null) {
                return null;
            }
            for (WebViewAdapter2 webViewAdapter2 : getInstance().getWebViews()) {
                WebView webView;
                if (webViewAdapter2 != null) {
                    webView = (WebView) webViewAdapter2.getOverrideObject();
                } else {
                    webView = null;
                }
                if (webView != null && webView.hashCode() == hash.longValue()) {
                    return webView;
                }
            }
        } catch (Throwable th) {
        }
        return null;
    }

    public final boolean isActive() {
        return this.hasRegistered;
    }
}
