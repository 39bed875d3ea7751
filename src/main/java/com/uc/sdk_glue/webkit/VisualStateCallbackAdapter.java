/*
 * Forwards visual-state completion from the AOSP callback type to the exported
 * WebView.VisualStateCallback, passing the request id unchanged.
 */
package com.uc.sdk_glue.webkit;

import com.uc.aosp.android.webkit.AospVisualStateCallback;
import com.uc.webview.export.WebView;

final class VisualStateCallbackAdapter extends AospVisualStateCallback {
    final WebView.VisualStateCallback callback;

    public VisualStateCallbackAdapter(WebView.VisualStateCallback callback) {
        this.callback = callback;
    }

    public final void onComplete(long requestId) {
        this.callback.onComplete(requestId);
    }
}
