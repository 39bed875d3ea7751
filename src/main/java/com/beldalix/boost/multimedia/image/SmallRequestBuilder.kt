package com.beldalix.boost.multimedia.image

import coil.request.h_2

/**
 * Applies nothing; small requests use the caller's settings unchanged.
 */
internal object SmallRequestBuilder : (h_2) -> Unit {
    override fun invoke(builder: h_2) {}
}
