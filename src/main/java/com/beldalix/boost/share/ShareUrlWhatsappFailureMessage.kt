/*
 * Builds failure log text from the error's message, e.g. a message-less error yields "Share to
 * WhatsApp failed: null".
 */
package com.beldalix.boost.share

class ShareUrlWhatsappFailureMessage(private val error: Throwable) : () -> String {
    override fun invoke(): String { return "Share to WhatsApp failed: ${error.message}" }
}
