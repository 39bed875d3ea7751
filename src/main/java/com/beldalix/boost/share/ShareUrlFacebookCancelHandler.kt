/*
 * Logs a Facebook URL-share cancel, then runs the optional callback; with null, only the log
 * happens.
 */
package com.beldalix.boost.share

import com.beldalix.core.util.AppLogger

class ShareUrlFacebookCancelHandler(private val onCancel: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        AppLogger.log("Share", false, ShareUrlFacebookCancelMessage)
        onCancel?.invoke()
    }
}
