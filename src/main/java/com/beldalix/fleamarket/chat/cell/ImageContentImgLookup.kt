/*
 * Finds the ImageView with id image inside the holder's card, searching again on each call.
 */
package com.beldalix.fleamarket.chat.cell

import android.widget.ImageView

internal class ImageContentImgLookup(
    private val holder: ImageContentHolder,
) : Function0<ImageView> {
    override fun invoke(): ImageView {
        return (holder.card.findViewById<ImageView>(R.id.image))
    }
}
