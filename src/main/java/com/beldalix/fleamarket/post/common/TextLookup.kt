/*
 * Returns the text label inside the channel selector's status view on every invocation, typed as
 * IGFText.
 */
package com.beldalix.fleamarket.post.common

import com.beldalix.boost.widget.IGFText

internal class TextLookup(
    private val view: ChannelSelectView,
) : () -> IGFText? {
    override fun invoke(): IGFText = view.statusView.findViewById(R.id.text)
}
