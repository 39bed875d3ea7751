/*
 * Logs the outcome of SDK initialisation: failures go to the error log with code and message, and
 * success goes to the debug log through a lazily built message.
 */
package com.beldalix.basics.user;

import com.ali.user.open.core.callback.InitResultCallback;
import com.beldalix.core.util.DebugLogger;

public final class UccSdkInitCallback implements InitResultCallback {
    @Override
    public final void onFailure(int code, String message) {
        DebugLogger.INSTANCE.error("UserModule", "Init UCC SDK Failed. var1: " + code + ", var2: " + message);
    }

    @Override
    public final void onSuccess() {
        DebugLogger.log("UserModule", false, () -> "Init UCC SDK Success.");
    }
}
