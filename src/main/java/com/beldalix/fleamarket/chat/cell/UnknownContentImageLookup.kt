/*
 * Returns the unknown_image view inside the holder's view, searching again on every call rather
 * than caching it.
 */
package com.beldalix.fleamarket.chat.cell

import com.beldalix.boost.widget.IGFImage
import com.beldalix.fleamarket.R

internal class UnknownContentImageLookup(
    private val holder: UnknownContentHolder
) : () -> IGFImage {
    override fun invoke(): IGFImage {
        return holder.view.findViewById<IGFImage>(R.id.unknown_image)
    }
}
