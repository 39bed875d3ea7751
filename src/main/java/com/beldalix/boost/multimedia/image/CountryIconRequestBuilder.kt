package com.beldalix.boost.multimedia.image

import coil.request.h_2

/**
 * Adds only CountryIconTransformation; all other request settings come from the caller.
 */
internal object CountryIconRequestBuilder : (h_2) -> Unit {
    override fun invoke(builder: h_2) {
        builder.f(CountryIconTransformation())
    }
}
