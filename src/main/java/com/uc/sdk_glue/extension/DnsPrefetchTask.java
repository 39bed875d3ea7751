/*
 * Runnable that hands the stored URL to a() on the object returned by g() of the current
 * WebViewChromiumFactoryProvider.
 */
package com.uc.sdk_glue.extension;

import com.uc.aosp.android.webkit.WebViewFactory;
import com.uc.webkit.impl.WebViewChromiumFactoryProvider;

final class DnsPrefetchTask implements Runnable {
    private final String url;

    public DnsPrefetchTask(String url) {
        this.url = url;
    }

    @Override
    public final void run() {
        ((WebViewChromiumFactoryProvider) WebViewFactory.getProvider()).g().a(this.url);
    }
}
