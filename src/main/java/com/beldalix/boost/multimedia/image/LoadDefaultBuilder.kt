package com.beldalix.boost.multimedia.image

import coil.request.h_2

/**
 * Applies no settings; the request keeps whatever the caller set.
 */
internal object LoadDefaultBuilder : (h_2) -> Unit {
    override fun invoke(builder: h_2) {}
}
