/*
 * Returns the status view found under the channel selector's root view when invoked.
 */
package com.beldalix.fleamarket.post.common

import android.view.View

internal class StatusViewLookup(
    private val view: ChannelSelectView,
) : () -> View? {
    override fun invoke(): View = view.root.findViewById(R.id.status_view)
}
