/*
 * Builds the debug log text for a failed clipboard copy from the caught exception's message.
 */
package com.beldalix.fleamarket.common.share.share

internal class CopyLinkFailureLog(private val e: Exception): () -> String {
    override fun invoke(): String = "Copy to clipboard failed: ${e.message}"
}
