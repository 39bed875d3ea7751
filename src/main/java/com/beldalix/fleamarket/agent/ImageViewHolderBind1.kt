package com.beldalix.fleamarket.agent

import coil.request.ImageRequest
import transform.CornerTransformation

/**
 * Applies the holder's corner radius to the ImageRequest.Builder it receives.
 */
internal class ImageViewHolderBind1(
    private val viewHolder: ImageAdapter.ImageViewHolder,
) : (ImageRequest.Builder) -> Unit {
    override fun invoke(loadSmall: ImageRequest.Builder) {
        loadSmall.transformations(CornerTransformation(viewHolder.cornerRadius))
    }
}
