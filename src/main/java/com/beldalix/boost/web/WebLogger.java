/*
 * Adapts the web engine's logger to the app's debug log. Each of the four levels wraps the message
 * and throwable in its own level-specific message object and logs it under the caller's tag. A
 * null tag falls back to U4Engine, so every entry still carries a tag.
 */
package com.beldalix.boost.web;

import com.uc.webview.base.klog.ILogger;

import com.beldalix.core.util.DebugLogger;

public final class WebLogger extends ILogger {
    @Override
    public final void d(String tag, String message, Throwable throwable) {
        // The throwable may be null and is handed to the message object unchanged, as in the other
        // three levels.
        String prefixedWebTag = tag;
        if (prefixedWebTag == null) {
            prefixedWebTag = "U4Engine";
        }
        DebugLogger.log(prefixedWebTag, false, new WebEnvDebugLogMessage(message, throwable));
    }

    @Override
    public final void e(String tag, String message, Throwable throwable) {
        String prefixedWebTag = tag;
        if (prefixedWebTag == null) {
            prefixedWebTag = "U4Engine";
        }
        DebugLogger.log(prefixedWebTag, false, new WebEnvErrorLogMessage(message, throwable));
    }

    @Override
    public final void i(String tag, String message, Throwable throwable) {
        String prefixedWebTag = tag;
        if (prefixedWebTag == null) {
            prefixedWebTag = "U4Engine";
        }
        DebugLogger.log(prefixedWebTag, false, new WebEnvInfoLogMessage(message, throwable));
    }

    @Override
    public final void w(String tag, String message, Throwable throwable) {
        String prefixedWebTag = tag;
        if (prefixedWebTag == null) {
            prefixedWebTag = "U4Engine";
        }
        DebugLogger.log(prefixedWebTag, false, new WebEnvWarnLogMessage(message, throwable));
    }
}
