package com.beldalix.fleamarket.common.share.share

/**
 * Log text for a failed copy; a null exception message prints as null.
 */
internal class CopyLinkFailureLog(private val e: Exception): () -> Any? {
    override fun invoke(): Any? = "Copy to clipboard failed: ${e.message}"
}
