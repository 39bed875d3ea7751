/*
 * Builds error log text lazily: the message or empty, a newline, then the throwable's stack trace.
 */
package com.beldalix.boost.web

internal class WebEnvErrorLogMessage(
    private val message: String?,
    private val throwable: Throwable?,
) : () -> String {
    override fun invoke(): String = buildString {
        append(message ?: "")
        appendLine()
        append(throwable?.stackTraceToString().orEmpty())
    }
}
