/*
 * Runnable that captures a Context at construction and, when run, reads
 * StartupController.coreTaskId, passes the context to WebEngineHelper.init, then calls
 * WebEngineHelper.start.
 */
package com.uc.sdk_glue.extension;

import android.content.Context;

import com.uc.sdk_glue.webkit.WebEngineHelper;

final class ContextInitTask implements Runnable {

    private final Context context;

    public ContextInitTask(Context context) {
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Context context = this.context;
        int taskId = StartupController.coreTaskId;
        WebEngineHelper.init(context);
        WebEngineHelper.start();
    }
}
