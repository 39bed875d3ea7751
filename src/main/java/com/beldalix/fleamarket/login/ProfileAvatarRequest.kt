package com.beldalix.fleamarket.login

import coil.request.ImageRequest
import coil.transform.CircleCropTransformation

/**
 * Passes the default avatar drawable to both placeholder and error, then crops it to a circle.
 */
internal object ProfileAvatarRequest : (ImageRequest.Builder) -> Unit {
    override fun invoke(builder: ImageRequest.Builder) {
        builder.apply {
            placeholder(R.drawable.ic_default_avatar)
            error(R.drawable.ic_default_avatar)
            transformations(CircleCropTransformation())
        }
    }
}
