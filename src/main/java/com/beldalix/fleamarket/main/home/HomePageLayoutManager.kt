/*
 * A horizontal linear layout that reports neither direction as scrollable, so users cannot drag
 * it.
 */
package com.beldalix.fleamarket.main.home

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class HomePageLayoutManager protected constructor(context: Context) :
    LinearLayoutManager(context, HORIZONTAL, false) {
    override fun canScrollHorizontally(): Boolean {
        return false
    }

    override fun canScrollVertically(): Boolean {
        return false
    }
}
