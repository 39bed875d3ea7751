/*
 * Looks up the feeds pager view inside the holder's root view by id and returns null when no such
 * view is present.
 */
package com.beldalix.fleamarket.main.home

import com.beldalix.fleamarket.R

class FeedsViewLookup(
    private val holder: FeedsPagerHolder,
) : () -> FeedsPageContainer? {
    override fun invoke(): FeedsPageContainer? {
        return holder.rootView.findViewById(R.id.feeds_pager)
    }
}
