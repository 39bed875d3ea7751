/*
 * Builds a log line naming the event and its arguments as JSON.
 */
package com.beldalix.boost.base

import app.ext.toJsonString

internal class FbEventMessageBlock(
    private val eventName: String,
    private val args: Map<String, String>?,
) : () -> String {
    override fun invoke(): String {
        return buildString {
            append("fbEvent => eventName:")
            append(eventName)
            append(" args:")
            // Null args show as the text null.
            append(args?.toJsonString())
        }
    }
}
