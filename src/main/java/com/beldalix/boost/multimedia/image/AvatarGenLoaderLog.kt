package com.beldalix.boost.multimedia.image

/**
 * Builds the log text from the message and the throwable's stack trace
 */
internal class AvatarGenLoaderLog(private val message: String?, private val throwable: Throwable?) : () -> String {
    override fun invoke(): String {
        // A null message leaves an empty first line, and a null throwable adds nothing after it.
        return buildString {
            appendLine(message ?: "")
            append(throwable?.stackTraceToString() ?: "")
        }
    }
}
