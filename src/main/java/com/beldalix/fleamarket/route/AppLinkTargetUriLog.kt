/*
 * Lazily builds a log line from the target Uri's string form.
 */
package com.beldalix.fleamarket.route

import android.net.Uri

private class AppLinkTargetUriLog(
    private val clientRouteUri: Uri,
) : () -> String {
    override fun invoke(): String {
        return "target clientRouteUrL:$clientRouteUri"
    }
}
