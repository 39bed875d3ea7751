/*
 * Stateless shared Runnable that reads StartupController.coreTaskId and then calls
 * BridgeResponse.flush(), so the flush can be queued as a task.
 */
package com.uc.sdk_glue.extension;

final class BrowserTaskRunnable implements Runnable {

    static final Runnable INSTANCE = new BrowserTaskRunnable();

    private BrowserTaskRunnable() {
    }

    @Override // java.lang.Runnable
    public final void run() {
        int taskId = StartupController.coreTaskId;
        BridgeResponse.flush();
    }
}
