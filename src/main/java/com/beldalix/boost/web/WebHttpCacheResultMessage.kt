/*
 * Lazily formats the cache size and its result; a null ok prints as "null".
 */
package com.beldalix.boost.web

internal class WebHttpCacheResultMessage(
    private val maxBytes: Int,
    private val ok: Boolean?,
) : () -> String {
    override fun invoke(): String = "Set http cache max size to $maxBytes -> $ok"
}
