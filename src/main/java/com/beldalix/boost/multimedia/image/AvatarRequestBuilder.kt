package com.beldalix.boost.multimedia.image

import com.beldalix.boost.R
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation

/**
 * Every avatar request gets the same default avatar resource plus CircleCropTransformation.
 */
internal object AvatarRequestBuilder : (ImageRequest.Builder) -> Unit {
    override fun invoke(builder: ImageRequest.Builder) {
        builder.placeholder(R.mipmap.aui_contact_default_avatar)
        builder.error(R.mipmap.aui_contact_default_avatar)
        builder.transformations(CircleCropTransformation())
    }
}
