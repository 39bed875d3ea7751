/*
 * Supplies constant message text; no state, so one shared object works.
 */
package com.beldalix.boost.web

internal object QuickJsScriptFileInvalidPathMessage: () -> String {
    override fun invoke(): String = "invalid path"
}
