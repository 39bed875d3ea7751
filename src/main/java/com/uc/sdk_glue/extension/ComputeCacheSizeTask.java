/*
 * Runnable that, when run, asks the g() object of the WebViewChromiumFactoryProvider returned by
 * s0_2.c() to compute the HTTP cache size, passing along the ValueCallback given at construction.
 */
package com.uc.sdk_glue.extension;

import android.webkit.ValueCallback;

import com.uc.webkit.impl.WebViewChromiumFactoryProvider;

final class ComputeCacheSizeTask implements Runnable {

    private final ValueCallback callback;

    public ComputeCacheSizeTask(ValueCallback callback) {
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ValueCallback valueCallback = this.callback;
        ((WebViewChromiumFactoryProvider) com.uc.aosp.android.webkit.s0_2.c()).g().computeHttpCacheSize(valueCallback);
    }
}
