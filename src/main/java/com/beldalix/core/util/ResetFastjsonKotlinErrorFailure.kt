/*
 * Builds on each call a failure text ending in the throwable's message, or null.
 */
package com.beldalix.core.util


class ResetFastjsonKotlinErrorFailure(private val t: Throwable): () -> String {

    override fun invoke(): String {
        val builder = StringBuilder("Failed to reset 'kotlin_error' field. ")
        return builder.append(t.message).toString()
    }
}
