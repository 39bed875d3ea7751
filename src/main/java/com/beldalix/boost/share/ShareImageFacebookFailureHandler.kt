/*
 * Logs a Facebook image-share failure, then forwards the same error to the optional callback; with
 * null, only logging happens.
 */
package com.beldalix.boost.share

import com.beldalix.core.util.AppLogger

class ShareImageFacebookFailureHandler(private val onFailure: ((Throwable) -> Unit)?) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        AppLogger.log("Share", false, ShareImageFacebookFailureMessage(error))
        onFailure?.invoke(error)
    }
}
