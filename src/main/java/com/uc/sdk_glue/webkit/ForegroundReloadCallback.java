/*
 * Waits for a true Boolean in onReceiveValue and then reloads an AospWebView, holding the
 * scheduling ReloadController and the view only through weak references so this callback keeps
 * neither alive. The constructor passes itself to ApplicationStatus.a, and dispose passes it to
 * ApplicationStatus.c and clears the owner's pending slot. On true a ReloadRunnable is posted and
 * the callback disposes; if either reference has been cleared it disposes without reloading.
 */
package com.uc.sdk_glue.webkit;

import android.os.Handler;
import android.webkit.ValueCallback;

import com.uc.aosp.android.webkit.AospWebView;

import java.lang.ref.WeakReference;

import org.chromium.base.ApplicationStatus;

final class ForegroundReloadCallback implements ValueCallback{
    private WeakReference ownerRef;
    private WeakReference rendererRef;

    public ForegroundReloadCallback(ReloadController owner, AospWebView renderer){
        this.ownerRef = new WeakReference(owner);
        this.rendererRef = new WeakReference(renderer);
        register();
    }

    public static WeakReference getRendererRef(ForegroundReloadCallback callback){
        return callback.rendererRef;
    }

    public final void dispose(){
        ApplicationStatus.c(this);
        ReloadController owner = (ReloadController) this.ownerRef.get();
        if (owner != null) {
            ReloadController.clearPending(owner);
        }
    }

    public final void onReceiveValue(Object value) {
        Boolean isForeground = (Boolean) value;
        AospWebView renderer = (AospWebView) this.rendererRef.get();
        if (this.ownerRef.get() != null && renderer != null) {
            // A null value throws NullPointerException on unboxing; false leaves the callback
            // registered to wait for a later value.
            if (isForeground) {
                // new Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one; the reload then waits 300 ms.
                new Handler().postDelayed(new ReloadRunnable(this), 300L);
                this.dispose();
            }
        } else {
            this.dispose();
        }
    }

    public final void register(){
        ApplicationStatus.a(this);
    }
}
