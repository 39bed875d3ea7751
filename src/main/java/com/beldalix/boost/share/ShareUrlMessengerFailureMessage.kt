/*
 * Builds failure log text from the error's message, e.g. a message-less error yields "Share to
 * Messenger failed: null".
 */
package com.beldalix.boost.share

class ShareUrlMessengerFailureMessage(private val error: Throwable) : () -> String {
    override fun invoke(): String { return "Share to Messenger failed: ${error.message}" }
}
