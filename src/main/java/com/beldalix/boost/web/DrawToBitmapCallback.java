/*
 * Turns a web view's asynchronous bitmap callback into the resumption of a suspended coroutine.
 * When the bitmap arrives, it logs a message built from the web view and then resumes the stored
 * continuation with that bitmap. The mode picks which of two log messages is written; the resume
 * step is the same in both cases.
 */
package com.beldalix.boost.web;

import android.graphics.Bitmap;
import android.webkit.ValueCallback;

import com.beldalix.core.util.DebugLogger;

import kotlin.Result;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CancellableContinuation;

public final class DrawToBitmapCallback implements ValueCallback {
    public final int mode;
    public final CancellableContinuation continuation;
    public final IGFCoreWebView webView;

    public DrawToBitmapCallback(CancellableContinuation cancellableContinuationImpl, IGFCoreWebView iGFCoreWebView, int mode) {
        this.mode = mode;
        this.continuation = cancellableContinuationImpl;
        this.webView = iGFCoreWebView;
    }

    /**
     * Both branches cast the value to a Bitmap before delegating, so a value of any other type
     * throws ClassCastException here.
     */
    @Override
    public final void onReceiveValue(Object value) {
        switch (this.mode) {
            case 0:
                onBitmapReceived((Bitmap) value);
                return;
            default:
                onBitmapReceived((Bitmap) value);
                return;
        }
    }

    /**
     * A null bitmap is passed on unchanged, so the waiting coroutine receives null rather than an
     * error. The log entry is written before the resume in both branches.
     */
    public final void onBitmapReceived(Bitmap bitmap) {
        int mode = this.mode;
        Continuation continuation = this.continuation;
        IGFCoreWebView iGFCoreWebView = this.webView;
        switch (mode) {
            case 0: {
                DebugLogger.log("IGFWeb.log", false, new IGFCoreWebView$Companion$drawToBitmap$2$1$1$1$1(iGFCoreWebView));
                continuation.resumeWith(bitmap);
                return;
            }
            default: {
                DebugLogger.log("IGFWeb.log", false, new IGFCoreWebView$Companion$drawToBitmap$3$rlt$1$1$1$1(iGFCoreWebView));
                continuation.resumeWith(bitmap);
                return;
            }
        }
    }
}
