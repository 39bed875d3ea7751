/*
 * Logs the Facebook URL-share results map, then runs the optional callback without it; the map
 * only reaches the log.
 */
package com.beldalix.boost.share

import com.beldalix.core.util.AppLogger

class ShareUrlFacebookSuccessHandler(private val onSuccess: (() -> Unit)?) : (Map<String, Any>) -> Unit {
    override fun invoke(results: Map<String, Any>) {
        AppLogger.log("Share", false, ShareUrlFacebookSuccessMessage(results))
        onSuccess?.invoke()
    }
}
