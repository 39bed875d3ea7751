/*
 * Runnable that, when run, sets the HTTP cache's maximum size. It calls setHttpCacheMaxSize on the
 * provider's g() result and passes the stored size and ValueCallback unchanged; it has no other
 * state.
 */
package com.uc.sdk_glue.extension;

import android.webkit.ValueCallback;

import com.uc.webkit.impl.WebViewChromiumFactoryProvider;

final class KeyboardWatcher implements Runnable {
    @Override
    public final void run() {
        ((WebViewChromiumFactoryProvider) com.uc.aosp.android.webkit.s0_2.c()).g().setHttpCacheMaxSize(maxSize, callback);
    }

    public KeyboardWatcher(final int maxSize, final ValueCallback callback) {
        this.maxSize = maxSize;
        this.callback = callback;
    }

    private final int maxSize;
    private final ValueCallback callback;
}
