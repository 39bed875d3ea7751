/*
 * Supplies a fixed log string about swipe-to-refresh loading data.
 */
package com.beldalix.fleamarket.main.msg

object RefreshingDataMessage : () -> String {
    override fun invoke(): String = "SwipeRefreshLayout is refreshing data"
}
