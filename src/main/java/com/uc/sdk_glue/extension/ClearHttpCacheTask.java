/*
 * Runnable that, when run, clears the HTTP cache through the g() object of the
 * WebViewChromiumFactoryProvider returned by s0_2.c(), passing along the Runnable given at
 * construction.
 */
package com.uc.sdk_glue.extension;

import com.uc.webkit.impl.WebViewChromiumFactoryProvider;

final class ClearHttpCacheTask implements Runnable {

    private final Runnable callback;

    public ClearHttpCacheTask(Runnable callback) {
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Runnable runnable = this.callback;
        ((WebViewChromiumFactoryProvider) com.uc.aosp.android.webkit.s0_2.c()).g().clearHttpCache(runnable);
    }
}
