/*
 * Handler bound to the Looper given at construction; it reacts only to message code 1, by asking
 * the WebViewRegistry singleton to update its active view, and ignores all other codes.
 */
package com.uc.sdk_glue.webkit;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.uc.sdk_glue.extension.WebViewRegistry;

final class ExtensionHandler extends Handler {
    public ExtensionHandler(Looper looper) {
        super(looper);
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
        default:
            return;
        case 1:
            break;
        }
        WebViewRegistry.getInstance().updateActiveView(true);
    }
}
