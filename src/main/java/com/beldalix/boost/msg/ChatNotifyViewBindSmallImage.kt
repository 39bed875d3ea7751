/*
 * Sets up a Coil request for a round avatar: one fallback drawable shows while loading and on
 * failure, and the loaded image is circle-cropped.
 */
package com.beldalix.boost.msg

import coil.request.ImageRequest
import com.beldalix.boost.R
import coil.transform.CircleCropTransformation

private object ChatNotifyViewBindSmallImage : (ImageRequest.Builder) -> Unit {
    override fun invoke(builder: ImageRequest.Builder) {
        // The same drawable goes to both placeholder and error.
        builder.placeholder(R.drawable.ic_icon_male)
        builder.error(R.drawable.ic_icon_male)

        builder.transformations(CircleCropTransformation())

    }
}
