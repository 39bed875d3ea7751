/*
 * Builds the debug log text showing the data URI the share activity was opened with.
 */
package com.beldalix.fleamarket.common.share.share

internal class ShareOpenLog(private val context: ShareActivity) : () -> Any? {
    override fun invoke(): Any? =
        "open share page with query:${context.intent.data}"

}
