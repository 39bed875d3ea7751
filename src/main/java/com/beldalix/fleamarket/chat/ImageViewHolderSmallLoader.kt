package com.beldalix.fleamarket.chat

import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation

/**
 * Options for loadSmall in ImageViewHolder.bind: adds a transformation built from the holder's corner radius.
 */
internal class ImageViewHolderSmallLoader(
    private val holder: ImageViewHolder
) : (ImageRequest.Builder) -> Unit {
    /**
     * cornerRadius is read on each call, so the holder's current value is used.
     */
    override fun invoke(rb: ImageRequest.Builder) {
        rb.transformations(RoundedCornersTransformation(holder.cornerRadius))
    }
}
