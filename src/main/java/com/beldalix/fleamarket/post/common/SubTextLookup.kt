/*
 * Returns the sub_text label inside the channel selector's status view on every invocation, typed
 * as IGFText.
 */
package com.beldalix.fleamarket.post.common

import com.beldalix.boost.widget.IGFText

internal class SubTextLookup(
    private val view: ChannelSelectView,
) : () -> IGFText? {
    override fun invoke(): IGFText = view.statusView.findViewById(R.id.sub_text)
}
