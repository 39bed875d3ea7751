package com.beldalix.boost.multimedia.image

import coil.request.h_2

/**
 * Leaves the builder untouched; GIF requests get no extra settings here.
 */
internal object GifRequestBuilder : (h_2) -> Unit {
    override fun invoke(builder: h_2) {}
}
