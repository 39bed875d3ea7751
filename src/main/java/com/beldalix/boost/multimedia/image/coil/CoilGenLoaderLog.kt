/*
 * Formats a log entry as the message, a newline, then the throwable's stack trace, with each null
 * part written as empty text.
 */
package com.beldalix.boost.multimedia.image.coil

internal class CoilGenLoaderLog(
    private val message: String?,
    private val throwable: Throwable?
) : () -> String {
    override fun invoke() = buildString {
        append(message ?: "")
        append("\n")
        append(throwable?.stackTraceToString() ?: "")
    }
}
