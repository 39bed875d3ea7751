/*
 * Finds the card background view by its card_bg id inside the holder's warning content.
 */
package com.beldalix.fleamarket.chat.cell

import android.view.View

internal class CommonWarningCardBgLookup(private val holder: CommonWarningContentHolder) : () -> View {
    override fun invoke(): View {
        return holder.content.findViewById(R.id.card_bg)
    }

}
