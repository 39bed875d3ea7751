/*
 * Stateless startup step packaged as a shared Runnable: running it reads
 * StartupController.coreTaskId and then calls AwBrowserContext.i().
 */
package com.uc.sdk_glue.extension;

import org.chromium.android_webview.AwBrowserContext;

final class BrowserContextInitTask implements Runnable {

    static final Runnable INSTANCE = new BrowserContextInitTask();

    private BrowserContextInitTask() {
    }

    @Override // java.lang.Runnable
    public final void run() {
        int taskId = StartupController.coreTaskId;
        AwBrowserContext.i();
    }
}
