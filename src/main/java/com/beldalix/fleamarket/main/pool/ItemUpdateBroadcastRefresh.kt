/*
 * Forwards each item-update broadcast string unchanged to the supplied refresh callback.
 */
package com.beldalix.fleamarket.main.pool

internal class ItemUpdateBroadcastRefresh(private val mayNeedRefresh: (String) -> Unit) :
    (String) -> Unit {
    override fun invoke(it: String) {
        mayNeedRefresh(it)
    }
}
