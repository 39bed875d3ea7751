/*
 * Lazily builds a log line from the route Uri's string form.
 */
package com.beldalix.fleamarket.route

import android.net.Uri

private class AppLinkRouteUriLog(
    private val clientRouteUri: Uri,
) : () -> String {
    override fun invoke(): String {
        return "route clientRouteUrL:$clientRouteUri"
    }
}
