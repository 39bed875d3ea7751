/*
 * Replaces the request's transformations with a single rounded-corner transform of radius 6 on
 * every corner.
 */
package com.beldalix.boost.multimedia.image

import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation

internal object RoundedCornersRequestBuilder : (ImageRequest.Builder) -> Unit {
    override fun invoke(builder: ImageRequest.Builder) {
        builder.transformations(RoundedCornersTransformation(6f))
    }
}
