/*
 * Runnable that, when run, fetches one URL's resource from the HTTP cache through the provider's
 * g() result. Before the call, it wraps the caller's ValueCallback in HttpCacheResourceCallback.
 */
package com.uc.sdk_glue.extension;

import android.webkit.ValueCallback;

import com.uc.webkit.impl.WebViewChromiumFactoryProvider;

final class LocationScope implements Runnable {
    @Override
    public final void run() {
        ((WebViewChromiumFactoryProvider) com.uc.aosp.android.webkit.s0_2.c()).g()
                .getResourceFromHttpCache(url, new HttpCacheResourceCallback(callback));
    }
    private final Sdk2CoreHostImpl host;
    private final String url;
    private final ValueCallback callback;

    public LocationScope(final Sdk2CoreHostImpl host, final String url, final ValueCallback callback) {
        this.host = host;
        this.url = url;
        this.callback = callback;
    }
}
