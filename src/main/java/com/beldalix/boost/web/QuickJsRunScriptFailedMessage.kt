/*
 * The message appends the throwable's cause, which prints null when it is absent.
 */
package com.beldalix.boost.web

internal class QuickJsRunScriptFailedMessage(private val e: Throwable): () -> String {
    override fun invoke(): String = "run with script, cause:${e.cause}"
}
