/*
 * Builds log text naming the URL being shared, e.g. "Share to Facebook: " followed by it.
 */
package com.beldalix.boost.share

class ShareUrlFacebookStartMessage(private val url: String) : () -> String {
    override fun invoke(): String { return "Share to Facebook: $url" }
}
