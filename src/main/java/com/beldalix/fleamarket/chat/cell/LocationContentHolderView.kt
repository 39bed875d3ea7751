/*
 * Inflates a new, unattached view from a layout resource with the holder's activity on each call.
 */
package com.beldalix.fleamarket.chat.cell

import android.view.View

internal class LocationContentHolderView(private val holder: LocationContentHolder) :
    () -> View {
    override fun invoke(): View =
        View
            .inflate(holder.cellEnv.act, 2131558497, null)
}
