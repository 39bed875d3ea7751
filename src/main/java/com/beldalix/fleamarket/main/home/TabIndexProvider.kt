package com.beldalix.fleamarket.main.home

internal class TabIndexProvider(
    private val layout: HomeFeedsLayout,
) : () -> Int? {
    /**
     * Read on each call; may be null.
     */
    override fun invoke(): Int? = layout.lastPosition
}
