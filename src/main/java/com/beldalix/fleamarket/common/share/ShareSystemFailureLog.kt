/*
 * Builds log text for a failed system share from the exception's message.
 */
package com.beldalix.fleamarket.common.share

    internal class ShareSystemFailureLog(
        private val e: Exception
    ) : Function0<String> {
        override fun invoke(): String {
            return "Share to system failed: ${e.message}"
        }
    }
