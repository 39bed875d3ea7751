/*
 * Supplies the fixed debug log text for a feedback click.
 */
package com.beldalix.fleamarket.common.share.share

internal object FeedbackClickLog : () -> Any? {
    override fun invoke(): Any? =
        "User clicked: feedback"

}
