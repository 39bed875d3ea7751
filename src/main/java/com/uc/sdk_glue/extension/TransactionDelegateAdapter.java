/*
 * Receives app-side transaction events and passes them to the engine transaction: error,
 * completion, received data and response headers each map to one call on
 * AwNetworkHostingService$AwTransaction.
 */
package com.uc.sdk_glue.extension;

import com.uc.webview.export.extension.INetworkHostingService;

import org.chromium.android_webview.AwNetworkHostingService$AwTransaction;
import org.chromium.android_webview.b4_2;

final class TransactionDelegateAdapter extends INetworkHostingService.IDelegate {

    /**
     * Declared as b4_2 but cast to AwNetworkHostingService$AwTransaction on every call, so any
     * other b4_2 implementation throws ClassCastException.
     */
    private b4_2 transaction;

    public TransactionDelegateAdapter(b4_2 transaction) {
        this.transaction = transaction;
    }

    public final void onError(int errorCode, String message) {
        ((AwNetworkHostingService$AwTransaction) this.transaction).a(errorCode, message);
    }

    public final void onFinished() {
        ((AwNetworkHostingService$AwTransaction) this.transaction).d();
    }

    public final void onDataReceived(byte[] data, int length) {
        ((AwNetworkHostingService$AwTransaction) this.transaction).a(data, length);
    }

    public final void onResponseReceived(String status, String[] headerNames, String[] headerValues) {
        ((AwNetworkHostingService$AwTransaction) this.transaction).a(status, headerNames, headerValues);
    }
}
