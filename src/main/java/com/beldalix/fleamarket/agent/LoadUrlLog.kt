/*
 * Builds the "loadUrl:" debug message for a URL lazily, only when invoked.
 */
package com.beldalix.fleamarket.agent

internal class LoadUrlLog(private val url: String) : () -> String {
    override fun invoke() = "loadUrl:$url"
}
