package com.beldalix.fleamarket.chat

import coil.request.h_2

/**
 * Options for loadSmall in ImageViewHolder.bind: adds a transformation built from the holder's corner radius.
 */
internal class ImageViewHolderSmallLoader(
    private val holder: ImageViewHolder
) : (h_2) -> Unit {
    /**
     * cornerRadius is read on each call, so the holder's current value is used.
     */
    override fun invoke(rb: h_2) {
        rb.f(Y1.b_2(holder.cornerRadius))
    }
}
