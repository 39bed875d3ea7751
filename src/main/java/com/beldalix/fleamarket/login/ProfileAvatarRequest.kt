package com.beldalix.fleamarket.login

import coil.request.ImageRequest
import transform.ImageTransformation

/**
 * Passes the default avatar drawable to both c and b, then adds an ImageTransformation.
 */
internal object ProfileAvatarRequest : (ImageRequest.Builder) -> Unit {
    override fun invoke(builder: ImageRequest.Builder) {
        builder.apply {
            c(R.drawable.ic_default_avatar)
            b(R.drawable.ic_default_avatar)
            f(ImageTransformation())
        }
    }
}
