/*
 * Styles a Coil image request: one gradient drawable is both the loading placeholder and the error
 * image, and every loaded result is cropped to a circle.
 */
package com.beldalix.fleamarket.main.msg

import coil.request.ImageRequest
import com.beldalix.fleamarket.R
import coil.transform.CircleCropTransformation

private object MsgNotificationCellItemViewHolderLoadImage : (ImageRequest.Builder) -> Unit {
    override fun invoke(load: ImageRequest.Builder) {
        load.placeholder(R.drawable.gradient_auth_g3)
        load.error(R.drawable.gradient_auth_g3)
        load.transformations(CircleCropTransformation())
    }
}
