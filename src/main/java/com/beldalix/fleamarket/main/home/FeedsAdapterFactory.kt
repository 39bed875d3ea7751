/*
 * Builds a FeedsAdapter from the layout's recycler and two providers that read the bound tab and
 * the tab index from the layout on each call, not once at construction.
 */
package com.beldalix.fleamarket.main.home

import android.content.Context

internal class FeedsAdapterFactory(
    private val context: Context,
    private val layout: HomeFeedsLayout,
) : () -> FeedsAdapter {
    override fun invoke(): FeedsAdapter {
        val recycler = layout.recycler
        val boundTabProvider = BoundTabProvider(layout)
        val tabIndexProvider = TabIndexProvider(layout)
        return FeedsAdapter(context, recycler, boundTabProvider, tabIndexProvider)
    }
}
