/*
 * Logs an Instagram image-share success, then runs the optional callback; with null, only the log
 * happens.
 */
package com.beldalix.boost.share

import com.beldalix.core.util.AppLogger

class ShareImageInstagramSuccessHandler(private val onSuccess: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        AppLogger.log("Share", false, ShareImageInstagramSuccessMessage)
        onSuccess?.invoke()
    }
}
