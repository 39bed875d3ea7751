/*
 * Supplies constant message text; it holds no state, so one object suffices.
 */
package com.beldalix.boost.web

internal object QuickJsBytecodeMissingMessage : () -> String {
    override fun invoke(): String = "byte code file not exist"
}
