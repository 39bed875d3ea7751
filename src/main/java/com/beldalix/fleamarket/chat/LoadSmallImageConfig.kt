/*
 * Sets a fixed error drawable and circle cropping on an image request, as used for the small round
 * images AvatarLoader loads.
 */
package com.beldalix.fleamarket.chat

import coil.request.ImageRequest
import coil.transform.CircleCropTransformation

object LoadSmallImageConfig : (ImageRequest.Builder) -> Unit {

    override fun invoke(it: ImageRequest.Builder) {
        it.error(2131230997)
        it.transformations(CircleCropTransformation())
    }
}
