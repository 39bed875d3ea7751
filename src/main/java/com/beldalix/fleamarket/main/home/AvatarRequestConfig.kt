package com.beldalix.fleamarket.main.home

import coil.request.h_2
import com.beldalix.fleamarket.R
import imagetransform.CircleCropTransform

internal object AvatarRequestConfig : (h_2) -> Unit {
    /**
     * Passes the default avatar drawable and a new CircleCropTransform instance to the request on
     * every call.
     */
    override fun invoke(loadAvatar: h_2) {
        loadAvatar.b(R.drawable.default_avatar)
        loadAvatar.f(CircleCropTransform())
    }
}
