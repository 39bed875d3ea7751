/*
 * Startup step run as a Runnable: inside a metrics scope named "SUCTRL.initDI" it may feed a
 * native string into i_2.a and then passes a0_2.c() to f_2.a. After the scope closes it asks the
 * controller to initialize ICU and copies a non-empty value from d_2.a(e_2.h()) into global
 * setting 188.
 */
package com.uc.sdk_glue.extension;

import android.text.TextUtils;

import com.uc.core.rename.com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.uc.webview.J.N_2;

import org.chromium.base.global_settings.GlobalSettingsImpl;

final class StartupInitTask implements Runnable {

    private final StartupController controller;

    public StartupInitTask(StartupController controller) {
        this.controller = controller;
    }

    @Override // java.lang.Runnable
    public final void run() {
        StartupController startupController = this.controller;
        startupController.getClass();
        org.chromium.base.metrics.a scope = org.chromium.base.metrics.a.b("SUCTRL.initDI");
        try {
            // The native fetch happens only while the flag i_2.a_4 is set.
            if (org.chromium.base.utils.i_2.a_4) {
                String nativeValue;
                try {
                    nativeValue = N_2.MhBmyxCD();
                } catch (UnsatisfiedLinkError error) {
                    // Retry once if the native method was not bound yet.
                    nativeValue = N_2.MhBmyxCD();
                }
                org.chromium.base.utils.i_2.a(nativeValue);
            }
            org.chromium.base.utils.f_2.a(org.chromium.base.a0_2.c());
        } catch (Throwable error) {
            try {
                scope.close();
            } catch (Throwable closeError) {
                ThrowableExtension.addSuppressed(error, closeError);
            }
            throw error;
        }
        scope.close();
        startupController.initIcu();
        String settingValue = org.chromium.base.utils.d_2.a(org.chromium.base.global_settings.e_2.h());
        if (!TextUtils.isEmpty(settingValue)) {
            GlobalSettingsImpl.b(188, settingValue);
        }
    }
}
