/*
 * Lazily builds the log line naming the requested HTTP cache maximum size.
 */
package com.beldalix.boost.web

private class WebHttpCacheBeginMessage(
    private val maxBytes: Int,
) : () -> String {
    override fun invoke(): String = "Begin Set http cache max size to $maxBytes"
}
