/*
 * Sets up a Coil request to show the same title background while loading and on failure, then
 * apply ImageTransformation.
 */
package com.beldalix.fleamarket.main.pool

import coil.request.ImageRequest
import com.beldalix.fleamarket.R
import transform.ImageTransformation

private object PlaceholderImageLoader : (ImageRequest.Builder) -> Unit {
    override fun invoke(load: ImageRequest.Builder) {
        load.placeholder(R.drawable.img_title_bg)
        load.error(R.drawable.img_title_bg)
        load.transformations(ImageTransformation())
    }
}
