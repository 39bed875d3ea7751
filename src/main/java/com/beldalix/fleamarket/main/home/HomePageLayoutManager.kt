package com.beldalix.fleamarket.main.home

import androidx.recyclerview.widget.LinearLayoutManager

/**
 * The protected constructor lets only subclasses create instances.
 */
class HomePageLayoutManager protected constructor() :
    LinearLayoutManager(0) {
    override fun canScrollHorizontally(): Boolean {
        return false
    }

    override fun canScrollVertically(): Boolean {
        return false
    }
}
