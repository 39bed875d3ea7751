/*
 * Engine-facing factory that defers to an app-supplied INetworkHostingService: it forwards
 * preconnect requests and wraps created transactions in TransactionAdapter, returning -1 or null
 * when no service is set or no transaction is created.
 */
package com.uc.sdk_glue.extension;

import com.uc.webview.export.extension.INetworkHostingService;

import org.chromium.android_webview.a4_2;
import org.chromium.android_webview.c4_2;

public final class NetworkRequestFactory implements a4_2 {

    volatile INetworkHostingService hostingService;

    public final int a(int type, String url) {
        if (this.hostingService == null) {
            return -1;
        }
        return this.hostingService.RequestPreconnection(type, url);
    }

    public final c4_2 a(int type, String url, String webViewId) {
        if (this.hostingService == null) {
            return null;
        }
        INetworkHostingService service = this.hostingService;
        WebViewRegistryHolder.instance.getClass();
        // The webViewId string is resolved to a web view through the registry hash lookup before
        // the service sees it.
        INetworkHostingService.ITransaction createTransaction = service.createTransaction(WebViewRegistry.findWebViewByHash(webViewId), type, url);
        if (createTransaction == null) {
            return null;
        }
        return new TransactionAdapter(createTransaction);
    }
}
