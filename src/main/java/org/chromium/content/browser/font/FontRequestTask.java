/*
 * Runnable that delays a font request with no font name: it stores a core, executor and callback
 * when built, then passes them to fontService.a when run.
 */
package org.chromium.content.browser.font;

import java.util.concurrent.Executor;

import org.chromium.mojo.system.impl.CoreImpl;

final class FontRequestTask implements Runnable {
    private final org.chromium.blink.mojom.a callback;
    private final Executor executor;
    private final long handle;
    private final org.chromium.mojo.system.b_2 core;
    private final f_2 fontService;

    @Override
    public final void run() {
        fontService.a(core, executor, callback);
    }

    public FontRequestTask(f_2 fontService, CoreImpl coreImpl, long handle, Executor executor, org.chromium.blink.mojom.a callback) {
        this.fontService = fontService;
        // The CoreImpl argument is stored under the b_2 interface type.
        this.core = coreImpl;
        this.handle = handle;
        this.executor = executor;
        this.callback = callback;
    }
}
