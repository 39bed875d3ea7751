/*
 * Builds a log message for a failed token share from the exception text.
 */
package com.beldalix.fleamarket.common.share.saveImage

internal class ShareTokenFailureMessage(private val e: Exception) : () -> String {
    override fun invoke(): String {
        return "Share to Token failed: ${e.message}"
    }
}
