/*
 * Keeps at most one pending ForegroundReloadCallback. schedule disposes any earlier callback,
 * whose dispose clears this slot through clearPending, before storing the new one.
 */
package com.uc.sdk_glue.webkit;

import com.uc.aosp.android.webkit.AospWebView;

final class ReloadController{
    private ForegroundReloadCallback pending;
    public ReloadController(){}
    public static void clearPending(ReloadController reloadController){reloadController.pending = null;}
    public final void schedule(AospWebView renderer){
        if (pending != null) {
            pending.dispose();
        }
        pending = new ForegroundReloadCallback(this,renderer);
    }

}
