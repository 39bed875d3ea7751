/*
 * Returns the progress view inside the channel selector's status view when invoked.
 */
package com.beldalix.fleamarket.post.common

import android.view.View

internal class ProgressLookup(
    private val view: ChannelSelectView,
) : () -> View? {
    override fun invoke(): View = view.statusView.findViewById(R.id.progress)
}
