/*
 * Builds a log message for a failed Facebook share from the error's message.
 */
package com.beldalix.fleamarket.common.share.share

class FacebookShareErrorLog(private val error: Throwable) : () -> String {
    override fun invoke(): String {
        return "Share to Facebook failed: ${error.message}"
    }
}
