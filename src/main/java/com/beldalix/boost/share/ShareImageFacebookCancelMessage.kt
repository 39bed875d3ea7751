/*
 * Supplies fixed log text for a canceled Facebook image share.
 */
package com.beldalix.boost.share

object ShareImageFacebookCancelMessage : () -> String {
    override fun invoke(): String = "Share to Facebook canceled"
}
