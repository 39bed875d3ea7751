/*
 * Runnable that delays one named font request: it stores a font name, core, executor and callback
 * when built, and on run hands them to fontService.a.
 */
package org.chromium.content.browser.font;

import java.util.concurrent.Executor;

import org.chromium.blink.mojom.c_2;
import org.chromium.mojo.system.impl.CoreImpl;

final class FontLoadTask implements Runnable {
    private final c_2 callback;
    private final String fontName;
    private final Executor executor;
    private final long handle;
    private final org.chromium.mojo.system.b_2 core;
    private final f_2 fontService;

    @Override
    public final void run() {
        fontService.a(fontName, core, executor, callback);
    }

    public FontLoadTask(f_2 fontService, String fontName, CoreImpl core, long handle, Executor executor, c_2 callback) {
        this.fontService = fontService;
        this.fontName = fontName;
        // The CoreImpl argument is stored under the b_2 interface type.
        this.core = core;
        this.handle = handle;
        this.executor = executor;
        this.callback = callback;
    }
}
