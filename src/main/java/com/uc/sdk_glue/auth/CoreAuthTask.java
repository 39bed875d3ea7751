/*
 * Runnable that AuthManager.init hands to ExtensionBridge. It calls AppInfo.get with the context
 * when one is given, discarding the result, then starts AuthBootstrap.
 */
package com.uc.sdk_glue.auth;

import android.content.Context;

final class CoreAuthTask implements Runnable {

    private final Context context;

    public CoreAuthTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        if (context != null) {
            AppInfo.get(context);
        }
        AuthBootstrap.start();
    }

}
