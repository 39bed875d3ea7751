/*
 * Returns the warning_text view inside the holder's content, searching again on every call instead
 * of caching.
 */
package com.beldalix.fleamarket.chat.cell

import com.beldalix.boost.widget.IGFText
import com.beldalix.fleamarket.R

internal class WarningContentTextLookup(
    private val holder: WarningContentHolder
) : () -> IGFText {
    override fun invoke(): IGFText {
        return holder.content.findViewById<IGFText>(R.id.warning_text)
    }
}
