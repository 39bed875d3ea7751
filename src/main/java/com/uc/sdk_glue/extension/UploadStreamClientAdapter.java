/*
 * Turns the engine's upload-stream completion callbacks into IClient calls, always passing the
 * stored stream: b reports a read result, a(int) a rewind result and a() destruction.
 */
package com.uc.sdk_glue.extension;

import com.uc.webview.export.extension.INetworkHostingService;

import org.chromium.android_webview.e4_2;

final class UploadStreamClientAdapter implements e4_2 {

    INetworkHostingService.IUploadStream.IClient client;

    /**
     * The stream handed back in every callback; UploadStreamAdapter passes itself here.
     */
    INetworkHostingService.IUploadStream stream;

    public UploadStreamClientAdapter(INetworkHostingService.IUploadStream.IClient client, INetworkHostingService.IUploadStream stream) {
        this.client = client;
        this.stream = stream;
    }

    @Override // org.chromium.android_webview.e4_2
    public final void b(int result) {
        this.client.OnReadCompleted(this.stream, result);
    }

    @Override // org.chromium.android_webview.e4_2
    public final void a(int result) {
        this.client.OnRewindCompleted(this.stream, result);
    }

    @Override // org.chromium.android_webview.e4_2
    public final void a() {
        this.client.OnDestroyed(this.stream);
    }
}
