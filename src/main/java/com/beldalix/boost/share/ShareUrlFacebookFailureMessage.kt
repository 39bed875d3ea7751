/*
 * Builds failure log text from the error's message, e.g. a message-less error yields "Share to
 * Facebook failed: null".
 */
package com.beldalix.boost.share

class ShareUrlFacebookFailureMessage(private val error: Throwable) : () -> String {
    override fun invoke(): String { return "Share to Facebook failed: ${error.message}" }
}
