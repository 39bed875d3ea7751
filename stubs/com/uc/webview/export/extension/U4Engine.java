// Stand-in for the web engine's loader (com.uc.webview.export.extension.U4Engine): the system
// WebView needs no loading, so an init-process callback hears at once that the engine is ready
// (status 4096, success).
package com.uc.webview.export.extension;

import android.webkit.ValueCallback;

public final class U4Engine {
    public static final int INIT_SUCCESS = 4096;
    private static volatile boolean logEnabled;

    private U4Engine() {
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void addInitProcessCallback(ValueCallback callback) {
        callback.onReceiveValue(INIT_SUCCESS);
    }

    public static void enableLog(boolean enable, boolean verbose) {
        logEnabled = enable;
    }
}
