package com.beldalix.fleamarket.main.home

internal class TabIndexProvider(
    private val layout: HomeFeedsLayout,
) : () -> Int {
    /**
     * Read on each call; -1 until the layout is bound.
     */
    override fun invoke(): Int = layout.lastPosition
}
