/*
 * Runnable that, when run, removes the given URLs from the HTTP cache through the provider's g()
 * result. The array reference is stored without copying, so changes the caller makes before run
 * are seen.
 */
package com.uc.sdk_glue.extension;

import com.uc.webkit.impl.WebViewChromiumFactoryProvider;

final class RemoveCacheResourcesTask implements Runnable {
    @Override
    public final void run() {
        ((WebViewChromiumFactoryProvider) com.uc.aosp.android.webkit.s0_2.c()).g().removeResourcesFromHttpCache(urls, callback);
    }

    public RemoveCacheResourcesTask(final String[] urls, final Runnable callback) {
        this.urls = urls;
        this.callback = callback;
    }

    private final String[] urls;
    private final Runnable callback;
}
