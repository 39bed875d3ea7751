/*
 * Supplies the fixed debug log text for a hide click.
 */
package com.beldalix.fleamarket.common.share.share

internal object HideClickLog : () -> Any? {
    override fun invoke(): Any? =
        "User clicked: hide"
}
