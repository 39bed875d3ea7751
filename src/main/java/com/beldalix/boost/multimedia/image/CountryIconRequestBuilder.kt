package com.beldalix.boost.multimedia.image

import coil.request.ImageRequest

/**
 * Adds only the rounded-corner transformation of country icons; all other request settings come from the caller.
 */
internal object CountryIconRequestBuilder : (ImageRequest.Builder) -> Unit {
    override fun invoke(builder: ImageRequest.Builder) {
        builder.transformations(LocalResourceRoundedCornersTransformation())
    }
}
