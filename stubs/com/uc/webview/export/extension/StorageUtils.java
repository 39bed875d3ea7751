// Stand-in for the web engine's storage settings (com.uc.webview.export.extension.StorageUtils): the
// system WebView offers no HTTP-cache size setting, so the callback hears that it was not applied.
package com.uc.webview.export.extension;

import android.webkit.ValueCallback;

public final class StorageUtils {
    private StorageUtils() {
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void setHttpCacheMaxSize(int maxBytes, ValueCallback callback) {
        callback.onReceiveValue(false);
    }
}
