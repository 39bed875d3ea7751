/*
 * Returns the icon image inside the channel selector's status view each time it is invoked.
 */
package com.beldalix.fleamarket.post.common

import com.beldalix.boost.widget.IGFImage

internal class IconLookup(
    private val view: ChannelSelectView,
) : () -> IGFImage? {
    override fun invoke(): IGFImage = view.statusView.findViewById(R.id.icon)
}
