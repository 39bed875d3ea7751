/*
 * Supplies fixed log text for a successful Instagram image share.
 */
package com.beldalix.boost.share

object ShareImageInstagramSuccessMessage : () -> String {
    override fun invoke(): String = "Share to Instagram success"
}
