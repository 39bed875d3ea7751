/*
 * Passes each error string to DebugLogger.error under the fixed tag QuickJS.error.
 */
package com.beldalix.boost.web

import com.beldalix.core.util.DebugLogger

internal object QuickJsErrorForwarder : (String) -> Unit {
    override fun invoke(error: String) {
        DebugLogger.error("QuickJS.error", error)
    }
}
