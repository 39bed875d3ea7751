/*
 * Runnable posted by ExtensionClientAdapter.onGpuProcessGone; run() asks the adapter to reload its
 * web view, which skips null or destroyed views.
 */
package com.uc.sdk_glue.extension;

final class ReloadTask implements Runnable {
    private final ExtensionClientAdapter adapter;
    private final int flags;

    public ReloadTask(ExtensionClientAdapter extensionClientAdapter, int i) {
        this.adapter = extensionClientAdapter;
        this.flags = i;
    }

    @Override
    public final void run() {
        this.adapter.reloadWebView();
    }
}
