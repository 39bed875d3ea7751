/*
 * Wraps an app ValueCallback so that the core's response type is copied into an export
 * WebResourceResponse before delivery; with no wrapped callback the value is dropped.
 */
package com.uc.sdk_glue.extension;

import android.webkit.ValueCallback;

import com.uc.aosp.android.webkit.WebResourceResponse;

final class WebResourceResponseCallback implements ValueCallback {
    final ValueCallback callback;

    public WebResourceResponseCallback(ValueCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        WebResourceResponse webResourceResponse = (WebResourceResponse) obj;
        if (this.callback != null) {
            // Values from c(), b() and a() go to the constructor, f() and d() to the status and
            // reason setter, and e() to the headers.
            com.uc.webview.export.WebResourceResponse webResourceResponse2 = new com.uc.webview.export.WebResourceResponse(webResourceResponse.c(), webResourceResponse.b(), webResourceResponse.a());
            webResourceResponse2.setStatusCodeAndReasonPhrase(webResourceResponse.f(), webResourceResponse.d());
            webResourceResponse2.setResponseHeaders(webResourceResponse.e());
            this.callback.onReceiveValue(webResourceResponse2);
        }
    }
}
