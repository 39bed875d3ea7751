/*
 * Logs a Facebook image-share cancel, then runs the optional callback; with null, only the log
 * happens.
 */
package com.beldalix.boost.share

import com.beldalix.core.util.AppLogger

class ShareImageFacebookCancelHandler(private val onCancel: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        AppLogger.log("Share", false, ShareImageFacebookCancelMessage)
        onCancel?.invoke()
    }
}
