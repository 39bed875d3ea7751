/*
 * Holds at most one m0_2 instance in a static field: warmUp builds it from the application
 * context, and coolDown calls q() on it and clears the field. Both run inside a scope object from
 * metrics.a.b that is closed on normal return and on a throw, and warmUpAsync posts warmUp as a
 * task with zero delay.
 */
package com.uc.sdk_glue.extension;

import com.uc.core.rename.com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.chromium.base.ContextUtils;
import org.chromium.base.task.PostTask;

abstract class WebViewWarmer {
    private static com.uc.aosp.android.webkit.m0_2 warmerInstance;

    // Releases the instance created by warmUp(), if any.
    public static final void coolDown() {
        org.chromium.base.metrics.a scoped = org.chromium.base.metrics.a.b("WV.cool");
        try {
            com.uc.aosp.android.webkit.m0_2 warmer = warmerInstance;
            if (warmer != null) {
                warmer.q();
                warmerInstance = null;
            }
        } catch (Throwable th) {
            try {
                scoped.close();
            } catch (Throwable ex) {
                // As with try-with-resources, a failure in close is attached to the original
                // throwable, and the original is rethrown.
                ThrowableExtension.addSuppressed(th, ex);
            }
            throw th;
        }
        scoped.close();
    }

    public static final void warmUp() {
        org.chromium.base.metrics.a scoped = org.chromium.base.metrics.a.b("WV.warmup");
        try {
            // With a null theme nothing is created, and any earlier instance stays in the field.
            if (ContextUtils.getApplicationContext().getTheme() != null) {
                warmerInstance = new com.uc.aosp.android.webkit.m0_2(ContextUtils.getApplicationContext(),
                        0);
            }
        } catch (Throwable th) {
            try {
                scoped.close();
            } catch (Throwable ex) {
                ThrowableExtension.addSuppressed(th, ex);
            }
            throw th;
        }
        scoped.close();
    }

    public static void warmUpAsync() {
        PostTask.postDelayedTask(org.chromium.content_public.browser.w_2.a, () -> {
            warmUp();
        }, 0);
    }
}
