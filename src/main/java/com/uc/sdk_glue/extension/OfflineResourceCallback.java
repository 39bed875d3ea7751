/*
 * Serves offline resources for the core: onReceiveValue reads a request from a three-slot array,
 * asks the host's IOfflineResourceClient for it, and writes a converted response back into the
 * same array.
 */
package com.uc.sdk_glue.extension;

import android.webkit.ValueCallback;

import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.extension.IOfflineResourceClient;

final class OfflineResourceCallback implements ValueCallback {
    final Sdk2CoreHostImpl adapter;

    public OfflineResourceCallback(Sdk2CoreHostImpl adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onReceiveValue(Object value) {
        // value is a three-slot array used for input and output. Slot 1 (Integer) and slot 2
        // (String) go to getResource, and slot 0 receives the converted response.
        Object[] slots = (Object[]) value;
        IOfflineResourceClient offlineResourceClient = Sdk2CoreHostImpl.getOfflineResourceClient(this.adapter);
        // A missing client, a null array or any length other than 3 returns without touching slot
        // 0.
        if (offlineResourceClient == null || slots == null || slots.length != 3) {
            return;
        }
        // Slots 1 and 2 must hold an Integer and a String; other types throw ClassCastException
        // here.
        WebResourceResponse resource = offlineResourceClient.getResource((Integer) slots[1], (String) slots[2]);
        // A null resource leaves slot 0 as it was.
        if (resource != null) {
            com.uc.aosp.android.webkit.WebResourceResponse webResourceResponse = new com.uc.aosp.android.webkit.WebResourceResponse(resource.getMimeType(), resource.getEncoding(), resource.getData());
            webResourceResponse.a(resource.getStatusCode(), resource.getReasonPhrase());
            webResourceResponse.a(resource.getResponseHeaders());
            slots[0] = webResourceResponse;
        }
    }
}
