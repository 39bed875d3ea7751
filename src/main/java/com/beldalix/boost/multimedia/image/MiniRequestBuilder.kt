package com.beldalix.boost.multimedia.image

import coil.request.h_2

/**
 * Applies nothing; mini requests use the caller's settings unchanged.
 */
internal object MiniRequestBuilder : (h_2) -> Unit {
    override fun invoke(builder: h_2) {}
}
