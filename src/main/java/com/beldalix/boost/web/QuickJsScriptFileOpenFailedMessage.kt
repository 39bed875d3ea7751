/*
 * Takes any Throwable and reports its cause, which prints null when absent.
 */
package com.beldalix.boost.web

internal class QuickJsScriptFileOpenFailedMessage(private val e: Throwable): () -> String {
    override fun invoke(): String = "open file failed, cause:${e.cause}"
}
