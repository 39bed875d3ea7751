/*
 * Configures a Coil image request with placeholder and failure drawables, rounding corners by the
 * holder's pixel radius.
 */
package com.beldalix.fleamarket.common.web

import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation

internal class ImageRetryRequestConfigurer(private val holder: ImageViewHolder) :(ImageRequest.Builder) -> Unit{
    override fun invoke(imageRequest: ImageRequest.Builder) {
        imageRequest.placeholder(R.drawable.place_holder)
        imageRequest.error(R.drawable.ic_load_failed)
        // The radius is read on each invoke, not at construction.
        imageRequest.transformations(RoundedCornersTransformation(holder.cornerRadiusPx))
    }
}
