/*
 * Adapts an INetworkHostingService.ITransaction to the engine's c4_2 interface by forwarding each
 * call one-to-one: header, method, extra info, flags, start and cancel go straight through, while
 * the engine's delegate and upload stream are first wrapped in TransactionDelegateAdapter and
 * UploadStreamAdapter so the app-side transaction can call back into the engine.
 */
package com.uc.sdk_glue.extension;

import com.uc.webview.export.extension.INetworkHostingService;

import org.chromium.android_webview.b4_2;
import org.chromium.android_webview.c4_2;
import org.chromium.android_webview.d4_2;

final class TransactionAdapter implements c4_2 {

    INetworkHostingService.ITransaction transaction;

    public TransactionAdapter(INetworkHostingService.ITransaction transaction) {
        this.transaction = transaction;
    }

    @Override // org.chromium.android_webview.c4_2
    public final void b(String name, String value) {
        this.transaction.setHeader(name, value);
    }

    @Override // org.chromium.android_webview.c4_2
    public final void cancel() {
        this.transaction.cancel();
    }

    @Override // org.chromium.android_webview.c4_2
    public final void start() {
        this.transaction.start();
    }

    @Override // org.chromium.android_webview.c4_2
    public final void a(String method) {
        this.transaction.setMethod(method);
    }

    @Override // org.chromium.android_webview.c4_2
    public final void a(String key, String value) {
        this.transaction.setExtraInfo(key, value);
    }

    @Override // org.chromium.android_webview.c4_2
    public final void a(int flags) {
        this.transaction.setRequestFlags(flags);
    }

    @Override // org.chromium.android_webview.c4_2
    public final void a(b4_2 delegate) {
        // A fresh wrapper is created on every call, so setting the delegate twice hands the
        // transaction two different wrapper objects.
        this.transaction.setDelegate(new TransactionDelegateAdapter(delegate));
    }

    @Override // org.chromium.android_webview.c4_2
    public final void a(d4_2 uploadStream) {
        this.transaction.setUploadStream(new UploadStreamAdapter(uploadStream));
    }
}
