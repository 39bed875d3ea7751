/*
 * Value callback with two uses chosen by mode. Mode 0 logs the string result of the Eruda
 * injection. Any other mode maps an engine initialization status code to a named step and logs it
 * under U4EngineInitializer.
 */
package com.beldalix.boost.web;

import android.webkit.ValueCallback;

import com.beldalix.core.util.DebugLogger;

import java.util.concurrent.atomic.AtomicBoolean;

public final class WebValueCallback implements ValueCallback {
    public final int mode;

    public WebValueCallback(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onReceiveValue(Object value) {
        switch (this.mode) {
            case 0:
                // The log message is built by a lambda that captures this result.
                String result = (String) value;
                DebugLogger.log("IGFWeb.page", false, () -> "injectEruda callback:" + result);
                return;
            default:
                // U4 engine init status code -> logged step
                Integer code = (Integer) value;
                AtomicBoolean initFlag = WebEnv.INSTANCE.getInitialized();
                // Codes are tested from the outer condition inward: 32 Start, 2 EngineStarting,
                // 2048 EngineInited, 128 DexReady, 4096 Success, 8192 Failed, 16384
                // FirstU4WebView. Example: 128 fails the first three tests and logs DexReady. A
                // null code, or any code not in this list, logs nothing.
                if (code == null || code.intValue() != 32) {
                    if (code == null || code.intValue() != 2) {
                        if (code == null || code.intValue() != 2048) {
                            if (code == null || code.intValue() != 128) {
                                if (code == null || code.intValue() != 2048) {
                                    if (code == null || code.intValue() != 4096) {
                                        if (code == null || code.intValue() != 8192) {
                                            // Only this innermost test handles 16384; the return
                                            // after it covers null and codes not in the list.
                                            if (code != null && code.intValue() == 16384) {
                                                DebugLogger.logWithLevel("U4EngineInitializer", "FirstU4WebView");
                                                return;
                                            }
                                            return;
                                        }
                                        DebugLogger.logWithLevel("U4EngineInitializer", "Failed");
                                        return;
                                    }
                                    DebugLogger.logWithLevel("U4EngineInitializer", "Success");
                                    return;
                                }
                                DebugLogger.logWithLevel("U4EngineInitializer", "EngineInited");
                                return;
                            }
                            DebugLogger.logWithLevel("U4EngineInitializer", "DexReady");
                            return;
                        }
                        DebugLogger.logWithLevel("U4EngineInitializer", "EngineInited");
                        return;
                    }
                    DebugLogger.logWithLevel("U4EngineInitializer", "EngineStarting");
                    return;
                }
                DebugLogger.logWithLevel("U4EngineInitializer", "Start");
                return;
        }
    }
}
