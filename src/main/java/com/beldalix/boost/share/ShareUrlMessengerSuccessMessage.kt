/*
 * Supplies fixed log text for a successful Messenger URL share.
 */
package com.beldalix.boost.share

object ShareUrlMessengerSuccessMessage : () -> String {
    override fun invoke(): String = "Share to Messenger success"
}
