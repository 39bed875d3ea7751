/*
 * Presents an engine upload stream to the app-side hosting service as an IUploadStream, forwarding
 * destroy, synchronous and asynchronous read and rewind, and client registration to
 * AwNetworkHostingService$AwTransaction.
 */
package com.uc.sdk_glue.extension;

import com.uc.webview.export.extension.INetworkHostingService;

import org.chromium.android_webview.AwNetworkHostingService$AwTransaction;
import org.chromium.android_webview.d4_2;

final class UploadStreamAdapter extends INetworkHostingService.IUploadStream {

    /**
     * Every method casts this d4_2 to AwNetworkHostingService$AwTransaction, so another d4_2 type
     * throws ClassCastException.
     */
    d4_2 uploadStream;

    public UploadStreamAdapter(d4_2 uploadStream) {
        this.uploadStream = uploadStream;
    }

    public final void destroy() {
        ((AwNetworkHostingService$AwTransaction) this.uploadStream).c();
    }

    public final int read(byte[] buffer) {
        return ((AwNetworkHostingService$AwTransaction) this.uploadStream).a(buffer);
    }

    public final int readAsync(byte[] buffer) {
        return ((AwNetworkHostingService$AwTransaction) this.uploadStream).b(buffer);
    }

    public final void rewind() {
        ((AwNetworkHostingService$AwTransaction) this.uploadStream).e();
    }

    public final void rewindAsync() {
        ((AwNetworkHostingService$AwTransaction) this.uploadStream).f();
    }

    public final void setStreamClient(INetworkHostingService.IUploadStream.IClient client) {
        d4_2 stream = this.uploadStream;
        // The client is wrapped together with this adapter as its stream, so completion callbacks
        // report the same IUploadStream object the app was given.
        UploadStreamClientAdapter uploadStreamClientAdapter = new UploadStreamClientAdapter(client, this);
        ((AwNetworkHostingService$AwTransaction) stream).a(uploadStreamClientAdapter);
    }
}
