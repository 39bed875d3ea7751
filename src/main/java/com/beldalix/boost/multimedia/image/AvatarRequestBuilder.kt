package com.beldalix.boost.multimedia.image

import coil.request.h_2
import transformation.AvatarTransformation

/**
 * Every avatar request gets the same default avatar resource plus AvatarTransformation.
 */
internal object AvatarRequestBuilder : (h_2) -> Unit {
    override fun invoke(builder: h_2) {
        builder.c(R.mipmap.aui_contact_default_avatar)
        builder.b(R.mipmap.aui_contact_default_avatar)
        builder.f(AvatarTransformation())
    }
}
