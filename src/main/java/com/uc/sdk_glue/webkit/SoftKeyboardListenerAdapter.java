/*
 * Adapts an exported OnSoftKeyboardListener to the ISoftKeyboardListener type by forwarding the
 * three keyboard calls, arguments and callback included, and returning the wrapped listener's
 * boolean.
 */
package com.uc.sdk_glue.webkit;

import android.webkit.ValueCallback;

import com.uc.webview.export.extension.ISoftKeyboardListener;
import com.uc.webview.export.extension.OnSoftKeyboardListener;

final class SoftKeyboardListenerAdapter extends ISoftKeyboardListener {
    /**
     * No null check is made, so a null listener fails on the first forwarded call.
     */
    final OnSoftKeyboardListener listener;

    public SoftKeyboardListenerAdapter(OnSoftKeyboardListener listener) {
        this.listener = listener;
    }

    public final boolean displaySoftKeyboard(String text, int type, ValueCallback callback) {
        return this.listener.displaySoftKeyboard(text, type, callback);
    }

    public final boolean hideSoftKeyboard() {
        return this.listener.hideSoftKeyboard();
    }

    public final boolean onFinishComposingText() {
        return this.listener.onFinishComposingText();
    }
}
