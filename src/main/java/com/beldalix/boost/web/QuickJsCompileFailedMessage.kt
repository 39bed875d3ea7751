/*
 * The message shows the throwable's cause, which prints as null when there is none.
 */
package com.beldalix.boost.web

internal class QuickJsCompileFailedMessage(private val e: Throwable): () -> String {
    override fun invoke(): String = "run with script compile to bytecode, cause:${e.cause}"
}
