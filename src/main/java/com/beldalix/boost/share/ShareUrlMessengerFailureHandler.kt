/*
 * Logs a Messenger URL-share failure, then forwards the same error to the optional callback; with
 * null, only logging happens.
 */
package com.beldalix.boost.share

import com.beldalix.core.util.AppLogger

class ShareUrlMessengerFailureHandler(private val onJumpFailure: ((Throwable) -> Unit)?) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        AppLogger.log("Share", false, ShareUrlMessengerFailureMessage(error))
        onJumpFailure?.invoke(error)
    }
}
