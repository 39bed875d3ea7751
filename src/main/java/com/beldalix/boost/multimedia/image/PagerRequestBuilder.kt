/*
 * Sets one image while a load is pending and a different image if it fails.
 */
package com.beldalix.boost.multimedia.image

import com.beldalix.boost.R
import coil.request.ImageRequest

internal object PagerRequestBuilder : (ImageRequest.Builder) -> Unit {
    override fun invoke(builder: ImageRequest.Builder) {
        builder.placeholder(R.mipmap.media_preview_image_select_default)
        builder.error(R.mipmap.media_preview_image_select)
    }
}
