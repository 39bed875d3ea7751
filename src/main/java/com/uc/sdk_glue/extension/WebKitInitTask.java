/*
 * Runnable that captures a Context at construction and, when run, reads
 * StartupController.coreTaskId and passes the context to t5_2.a.
 */
package com.uc.sdk_glue.extension;

import android.content.Context;

import com.uc.webkit.impl.t5_2;

final class WebKitInitTask implements Runnable {

    private final Context context;

    public WebKitInitTask(Context context) {
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Context context = this.context;
        int taskId = StartupController.coreTaskId;
        t5_2.a(context);
    }
}
