/*
 * Builds failure log text from the error's message, e.g. a message-less error yields "Share to
 * Instagram failed: null".
 */
package com.beldalix.boost.share

class ShareImageInstagramFailureMessage(private val error: Throwable) : () -> String {
    override fun invoke(): String { return "Share to Instagram failed: ${error.message}" }
}
