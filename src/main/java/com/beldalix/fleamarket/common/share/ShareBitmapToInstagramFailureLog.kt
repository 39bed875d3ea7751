package com.beldalix.fleamarket.common.share

    internal class ShareBitmapToInstagramFailureLog(
        private val error: Throwable
    ) : Function0<String> {
        override fun invoke(): String {
            // A null error message prints as the word null.
            return "Share to Instagram failed: ${error.message}"
        }
    }
