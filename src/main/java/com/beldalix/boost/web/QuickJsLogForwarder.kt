/*
 * Passes each log string to DebugLogger.log under tag QuickJS.log, wrapped in QuickJsLogText.
 */
package com.beldalix.boost.web

import com.beldalix.core.util.DebugLogger

internal object QuickJsLogForwarder: (String) -> Unit {
    override fun invoke(log: String) {
        DebugLogger.log("QuickJS.log", false, QuickJsLogText(log))
    }
}
