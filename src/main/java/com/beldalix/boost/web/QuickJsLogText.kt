/*
 * Returns the captured log string unchanged every time it is invoked.
 */
package com.beldalix.boost.web

internal class QuickJsLogText(private val log: String): () -> String {
    override fun invoke(): String = log
}
