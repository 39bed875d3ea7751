/*
 * Supplies, on demand, the text "Exception: " followed by the throwable's message.
 */
package com.beldalix.boost.msg


internal class ExceptionMessage(private val t: Throwable) : () -> String {
    override fun invoke(): String {
        val builder = StringBuilder("Exception: ")
        // A null message is appended as the text "null".
        return builder.append(t.message).toString()
    }
}
