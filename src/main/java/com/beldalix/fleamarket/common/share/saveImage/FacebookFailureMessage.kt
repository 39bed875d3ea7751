/*
 * Builds a log message for a failed Facebook share from the error's own message text.
 */
package com.beldalix.fleamarket.common.share.saveImage

internal class FacebookFailureMessage(private val error: Throwable) :
    () -> String {
    override fun invoke(): String {
        return "Share to Facebook failed: ${error.message}"
    }
}
