/*
 * Looks up the description TextView in the holder's view by id, anew on each call.
 */
package com.beldalix.fleamarket.chat.cell

import android.widget.TextView

internal class LocationContentHolderDesc(private val holder: LocationContentHolder) :
    () -> TextView {
    override fun invoke(): TextView =
        holder.view.findViewById(R.id.desc)
}
