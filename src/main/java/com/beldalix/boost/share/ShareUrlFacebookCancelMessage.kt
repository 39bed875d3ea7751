/*
 * Supplies fixed log text for a canceled Facebook URL share.
 */
package com.beldalix.boost.share

object ShareUrlFacebookCancelMessage : () -> String {
    override fun invoke(): String = "Share to Facebook canceled"
}
