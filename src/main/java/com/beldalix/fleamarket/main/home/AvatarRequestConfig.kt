/*
 * Configures a Coil avatar request so that a failed load shows the default avatar drawable and
 * loaded images are cropped to a circle.
 */
package com.beldalix.fleamarket.main.home

import coil.request.ImageRequest
import com.beldalix.fleamarket.R
import imagetransform.CircleCropTransform

internal object AvatarRequestConfig : (ImageRequest.Builder) -> Unit {
    override fun invoke(loadAvatar: ImageRequest.Builder) {
        loadAvatar.error(R.drawable.default_avatar)
        loadAvatar.transformations(CircleCropTransform())
    }
}
