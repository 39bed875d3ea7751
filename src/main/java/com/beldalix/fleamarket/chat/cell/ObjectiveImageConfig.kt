/*
 * Sets up an image request with the default avatar as both placeholder and error image, cropped to
 * a circle.
 */
package com.beldalix.fleamarket.chat.cell

import coil.request.ImageRequest
import com.beldalix.fleamarket.R
import coil.transform.CircleCropTransformation

internal object ObjectiveImageConfig : (ImageRequest.Builder) -> Unit {
    override fun invoke(load: ImageRequest.Builder) {
        load.placeholder(R.drawable.avatar_default)
        load.error(R.drawable.avatar_default)
        load.transformations(CircleCropTransformation())
    }
}
