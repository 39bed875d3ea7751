/*
 * Logs a WhatsApp URL-share failure, then forwards the same error to the optional callback; with
 * null, only logging happens.
 */
package com.beldalix.boost.share

import com.beldalix.core.util.AppLogger

class ShareUrlWhatsappFailureHandler(private val onJumpFailure: ((Throwable) -> Unit)?) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        AppLogger.log("Share", false, ShareUrlWhatsappFailureMessage(error))
        onJumpFailure?.invoke(error)
    }
}
