/*
 * Returns the action view inside the channel selector's status view each time it is invoked.
 */
package com.beldalix.fleamarket.post.common

import android.view.View

internal class ActionLookup(
    private val view: ChannelSelectView,
) : () -> View? {
    override fun invoke(): View = view.statusView.findViewById(R.id.action)
}
