/*
 * Builds a log message of " stack:" followed by the current call stack.
 */
package com.beldalix.boost.web

object EnsureEngineReadyMessage : () -> String {
    override operator fun invoke(): String {
        return " stack:\n" + Throwable().stackTraceToString()
    }
}
