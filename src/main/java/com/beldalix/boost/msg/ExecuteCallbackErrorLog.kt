/*
 * Formats a failed-callback log line from the url, the message id and the throwable.
 */
package com.beldalix.boost.msg


internal class ExecuteCallbackErrorLog(private val url: String,
                                       private val msgId: String,
                                       private val t: Throwable
) :
    () -> String {
    override fun invoke(): String {
        val builder = StringBuilder("Failed to execute callback, url: ").append(url)
            .append(", msgId: ").append(msgId).append(", exception: ")
        // Only t.message is appended, not the stack trace, and a null message prints as null.
        return builder.append(t.message).toString()
    }

}
