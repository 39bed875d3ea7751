package com.beldalix.boost.multimedia.image

import coil.request.h_2

/**
 * Leaves the builder untouched, for requests that need no extra settings.
 */
internal object LoadNoopBuilder : (h_2) -> Unit {
    override fun invoke(builder: h_2) {}
}
