/*
 * Runnable that creates the CookieSyncManager instance from a0_2.c(), passes a phase key and value
 * to CrashSDK.a, then calls b_2.c().f(); any RuntimeException from these steps is swallowed.
 */
package com.uc.sdk_glue.extension;

import android.webkit.CookieSyncManager;

import org.chromium.base.CrashSDK;

final class CookieInitTask implements Runnable {

    private final StartupController controller;

    public CookieInitTask(StartupController controller) {
        this.controller = controller;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // This sits outside the try, so a null controller throws NullPointerException instead of
        // being swallowed.
        this.controller.getClass();
        try {
            CookieSyncManager.createInstance(org.chromium.base.a0_2.c());
            try {
                // Its own Throwable catch keeps a failed CrashSDK call from skipping the f() call
                // below.
                CrashSDK.a("CookieInitPhase", "InitEarly0");
            } catch (Throwable ignored) {
            }
            com.uc.aosp.android.webkit.b_2.c().f();
        } catch (RuntimeException ignored) {
        }
    }
}
