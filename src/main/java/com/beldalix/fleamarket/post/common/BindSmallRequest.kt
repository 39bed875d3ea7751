/*
 * Applies the same Coil setup as BindJobSmallRequest: placeholder, error drawable and rounding by
 * the holder's radiusPx.
 */
package com.beldalix.fleamarket.post.common

import coil.transform.RoundedCornersTransformation
import coil.request.ImageRequest

internal class BindSmallRequest(private val holder: ImageViewHolder) :
    Function1<ImageRequest.Builder, Unit> {
    override fun invoke(it: ImageRequest.Builder) {
        it.placeholder(2131231197)
        it.error(2131231196)
        it.transformations(RoundedCornersTransformation(holder.radiusPx))
    }
}
