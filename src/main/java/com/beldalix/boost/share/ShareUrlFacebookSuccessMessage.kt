/*
 * Renders the results map with its toString, e.g. an empty map gives "Share to Facebook success:
 * {}".
 */
package com.beldalix.boost.share

class ShareUrlFacebookSuccessMessage(private val results: Map<String, Any>) : () -> String {
    override fun invoke(): String { return "Share to Facebook success: $results" }
}
