package com.beldalix.boost.multimedia.image

import coil.request.h_2
import transformation.CornerRadiusTransformation

internal object RoundedCornersRequestBuilder : (h_2) -> Unit {
    override fun invoke(builder: h_2) {
        // Fixed radius of 6f for every request built here.
        builder.f(CornerRadiusTransformation(6f))
    }
}
