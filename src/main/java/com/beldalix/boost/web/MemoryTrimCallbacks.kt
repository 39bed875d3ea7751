/*
 * Logs configuration, low-memory and trim events for the web view and frees its cache under memory
 * pressure.
 */
package com.beldalix.boost.web

import android.content.ComponentCallbacks2
import android.content.res.Configuration
import com.beldalix.core.util.DebugLogger

class MemoryTrimCallbacks(val webView: IGFCoreWebView) : ComponentCallbacks2 {

    override fun onConfigurationChanged(newConfig: Configuration) {
        DebugLogger.log("IGFWeb.render", false) { ConfigurationChangedLog() }
    }

    override fun onLowMemory() {
        DebugLogger.log("IGFWeb.render", false) { LowMemoryLog() }
    }

    override fun onTrimMemory(level: Int) {
        DebugLogger.log("IGFWeb.render", false) { TrimMemoryLog(level) }
        // TRIM_MEMORY_RUNNING_LOW or TRIM_MEMORY_RUNNING_CRITICAL
        if (level == 10 || level == 15) {
            webView.clearCache()
        }
    }

}
