package com.beldalix.boost.multimedia.image

import coil.request.h_2

/**
 * Passes two different resources: the select default to c and the select image to b.
 */
internal object PagerRequestBuilder : (h_2) -> Unit {
    override fun invoke(builder: h_2) {
        builder.c(R.mipmap.media_preview_image_select_default)
        builder.b(R.mipmap.media_preview_image_select)
    }
}
