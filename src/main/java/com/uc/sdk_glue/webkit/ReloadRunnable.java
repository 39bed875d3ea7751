/*
 * Task posted by ForegroundReloadCallback. When run, it logs a warning and reloads the web view
 * still held by the callback's weak reference, and does nothing if that view has been collected.
 */
package com.uc.sdk_glue.webkit;

import com.uc.aosp.android.webkit.AospWebView;
import com.uc.proc.ProcessLog;

final class ReloadRunnable implements Runnable{
    final ForegroundReloadCallback owner;
    public ReloadRunnable(ForegroundReloadCallback owner){
        this.owner = owner;
    }
    public final void run() {
        AospWebView renderer = (AospWebView) ForegroundReloadCallback.getRendererRef(owner).get();
        if (renderer == null) {
            return;
        }
        ProcessLog.warn("DefaultOnRenderProcessGoneHandler", "onRenderProcessGone, app is foreground, reload - %s", renderer);
        renderer.reload();
    }
}
