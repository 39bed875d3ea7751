/*
 * Finds the left_icon image inside the holder's inflated warning content view.
 */
package com.beldalix.fleamarket.chat.cell

import com.beldalix.boost.widget.IGFImage

internal class CommonWarningLeftIconLookup(private val holder: CommonWarningContentHolder) : () -> IGFImage {
    override fun invoke(): IGFImage {
        return holder.content.findViewById(R.id.left_icon)

    }

}
