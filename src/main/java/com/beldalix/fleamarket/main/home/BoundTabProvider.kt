/*
 * Returns the layout's listener as the tab on each call, throwing if it is null.
 */
package com.beldalix.fleamarket.main.home

internal class BoundTabProvider(
    private val layout: HomeFeedsLayout,
) : () -> HomeTab {
    override fun invoke(): HomeTab = layout.listener!!
}
