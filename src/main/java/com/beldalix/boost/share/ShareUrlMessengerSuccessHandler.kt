/*
 * Logs a Messenger URL-share success, then runs the optional callback; with null, only the log
 * happens.
 */
package com.beldalix.boost.share

import com.beldalix.core.util.AppLogger

class ShareUrlMessengerSuccessHandler(private val onJumpSuccess: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        AppLogger.log("Share", false, ShareUrlMessengerSuccessMessage)
        onJumpSuccess?.invoke()
    }
}
