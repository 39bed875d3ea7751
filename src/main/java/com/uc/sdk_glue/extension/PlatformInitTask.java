/*
 * Runs three platform setup steps in a fixed order on whichever thread executes it. It registers
 * MemoryPressurePort as the IPlatformPort, initializes GlueLocationHub with the stored context,
 * and then has the controller preload the engine and support classes.
 */
package com.uc.sdk_glue.extension;

import android.content.Context;

import com.uc.sdk_glue.GlueLocationHub;
import com.uc.webview.internal.interfaces.IPlatformPort;

final class PlatformInitTask implements Runnable {

    @Override
    public final void run() {
        IPlatformPort.Instance.set(MemoryPressurePort.getInstance());
        GlueLocationHub.init(context);
        controller.preloadCoreClass();
    }

    final StartupController controller;
    final Context context;

    public PlatformInitTask(final StartupController controller, final Context context) {
        this.controller = controller;
        this.context = context;
    }
}
