/*
 * The message includes the throwable's cause, which prints as null when missing.
 */
package com.beldalix.boost.web

internal class QuickJsRunBytecodeFailedMessage(private val e: Throwable): () -> String {
    override fun invoke(): String = "run with bytecode, cause:${e.cause}"
}
