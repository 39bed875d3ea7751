/*
 * Builds the "page finish" debug message for a URL lazily, only when invoked.
 */
package com.beldalix.fleamarket.agent

internal class PageFinishedLog(private val url: String) : () -> String {
    override fun invoke() = "page finish, url:$url"
}
