/*
 * Configures a Coil image request with placeholder and error drawables and with corner rounding by
 * the holder's radiusPx.
 */
package com.beldalix.fleamarket.post.common

import coil.transform.RoundedCornersTransformation
import coil.request.ImageRequest

internal class BindJobSmallRequest(private val holder: ImageViewHolder) : Function1<ImageRequest.Builder, Unit> {

    override fun invoke(it: ImageRequest.Builder) {
        it.placeholder(2131231197)
        it.error(2131231196)
        it.transformations(RoundedCornersTransformation(holder.radiusPx))
    }
}
