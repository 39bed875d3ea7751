package com.beldalix.fleamarket.agent

import coil.request.h_2
import transform.CornerTransformation

/**
 * Applies the holder's corner radius to the h_2 it receives.
 */
internal class ImageViewHolderBind1(
    private val viewHolder: ImageAdapter.ImageViewHolder,
) : (h_2) -> Unit {
    override fun invoke(loadSmall: h_2) {
        loadSmall.f(CornerTransformation(viewHolder.cornerRadius))
    }
}
