/*
 * Receives the Boolean outcome of setting the web HTTP cache size and logs it together with the
 * requested size.
 */
package com.beldalix.boost.web;

import android.webkit.ValueCallback;

import com.beldalix.core.util.DebugLogger;

public final class WebCacheSizeCallback implements ValueCallback {
    @Override
    public final void onReceiveValue(Object value) {
        // The value may be null and is passed to the log message as it is.
        Boolean result = (Boolean) value;
        // 536870912 bytes = 512 MiB cache size
        DebugLogger.log("IGF-Web", false, new WebHttpCacheResultMessage(536870912, result));
    }
}
