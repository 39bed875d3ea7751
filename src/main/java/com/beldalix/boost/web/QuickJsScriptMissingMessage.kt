/*
 * Supplies constant message text; it keeps no state, so one object.
 */
package com.beldalix.boost.web

internal object QuickJsScriptMissingMessage : () -> String {
    override fun invoke(): String = "script file not exist"
}
