/*
 * Logs an Instagram image-share failure, then forwards the same error to the optional callback;
 * with null, only logging happens.
 */
package com.beldalix.boost.share

import com.beldalix.core.util.AppLogger

class ShareImageInstagramFailureHandler(private val onFailure: ((Throwable) -> Unit)?) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        AppLogger.log("Share", false, ShareImageInstagramFailureMessage(error))
        onFailure?.invoke(error)
    }
}
