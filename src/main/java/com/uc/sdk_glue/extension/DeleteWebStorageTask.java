/*
 * Runnable that, when run, deletes stored web data for one origin. It casts s0_2.c() to
 * WebViewChromiumFactoryProvider and passes the stored origin and completion callback unchanged to
 * deleteWebStorageData on its g() result.
 */
package com.uc.sdk_glue.extension;

import com.uc.webkit.impl.WebViewChromiumFactoryProvider;

final class DeleteWebStorageTask implements Runnable {
    @Override
    public final void run() {
        ((WebViewChromiumFactoryProvider) com.uc.aosp.android.webkit.s0_2.c()).g().deleteWebStorageData(origin, callback);
    }

    public DeleteWebStorageTask(final String origin, final Runnable callback) {
        this.origin = origin;
        this.callback = callback;
    }

    private final String origin;
    private final Runnable callback;
}
