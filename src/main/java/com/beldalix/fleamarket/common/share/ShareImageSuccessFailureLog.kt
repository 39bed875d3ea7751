/*
 * Builds log text for a failed image share from the error's message, which prints as null when
 * absent.
 */
package com.beldalix.fleamarket.common.share

    internal class ShareImageSuccessFailureLog(
        private val error: Throwable
    ) : Function0<String> {
        override fun invoke(): String {
            return "Share to Instagram failed: ${error.message}"
        }
    }
