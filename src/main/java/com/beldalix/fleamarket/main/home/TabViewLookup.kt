/*
 * Finds the sub tab view in the holder's root view by id and returns null when that view is
 * absent.
 */
package com.beldalix.fleamarket.main.home

import com.beldalix.fleamarket.R

class TabViewLookup(
    private val holder: FeedsPagerHolder,
) : () -> HomeSubTabView? {
    override fun invoke(): HomeSubTabView? {
        return holder.rootView.findViewById(R.id.tab_view)
    }
}
