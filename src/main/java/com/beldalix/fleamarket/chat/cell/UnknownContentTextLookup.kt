/*
 * Returns the unknown_text view inside the holder's view, searching on every call rather than
 * caching it.
 */
package com.beldalix.fleamarket.chat.cell

import com.beldalix.boost.widget.IGFText
import com.beldalix.fleamarket.R

internal class UnknownContentTextLookup(
    private val holder: UnknownContentHolder
) : () -> IGFText {
    override fun invoke(): IGFText {
        return holder.view.findViewById<IGFText>(R.id.unknown_text)
    }
}
