package com.beldalix.fleamarket.agent

import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation

/**
 * Applies the holder's corner radius to the ImageRequest.Builder it receives.
 */
internal class RoundedCornersRequest(
    private val viewHolder: ImageViewHolder,
) : (ImageRequest.Builder) -> Unit {
    override fun invoke(request: ImageRequest.Builder) {
        request.transformations(RoundedCornersTransformation(viewHolder.cornerRadius))
    }
}
