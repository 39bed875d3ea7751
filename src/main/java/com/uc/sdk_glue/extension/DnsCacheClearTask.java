/*
 * Runnable that passes the stored string to clearDnsCache on the object returned by g() of the
 * current WebViewChromiumFactoryProvider.
 */
package com.uc.sdk_glue.extension;

import com.uc.aosp.android.webkit.WebViewFactory;
import com.uc.webkit.impl.WebViewChromiumFactoryProvider;

final class DnsCacheClearTask implements Runnable {
    private final String host;

    public DnsCacheClearTask(String url) {
        this.host = url;
    }

    @Override
    public final void run() {
        ((WebViewChromiumFactoryProvider) WebViewFactory.getProvider()).g().clearDnsCache(this.host);
    }
}
