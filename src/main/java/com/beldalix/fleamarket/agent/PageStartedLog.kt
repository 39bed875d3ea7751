/*
 * Builds the "page start" debug message for a URL lazily, only when invoked.
 */
package com.beldalix.fleamarket.agent

internal class PageStartedLog(private val url: String) : () -> String {
    override fun invoke() = "page start, url:$url"
}
