/*
 * Finds the title_text text view inside the holder's inflated warning content view.
 */
package com.beldalix.fleamarket.chat.cell

import com.beldalix.boost.widget.IGFText

internal class CommonWarningTitleTextLookup(private val holder: CommonWarningContentHolder) : () -> IGFText {
    override fun invoke(): IGFText {
        return holder.content.findViewById(R.id.title_text)
    }

}
