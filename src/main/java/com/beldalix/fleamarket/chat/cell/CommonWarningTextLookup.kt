/*
 * Finds the warning_text text view inside the holder's inflated warning content.
 */
package com.beldalix.fleamarket.chat.cell

import com.beldalix.boost.widget.IGFText

internal class CommonWarningTextLookup(private val holder: CommonWarningContentHolder) : () -> IGFText {
    override fun invoke(): IGFText {
        return holder.content.findViewById(R.id.warning_text)
    }

}
