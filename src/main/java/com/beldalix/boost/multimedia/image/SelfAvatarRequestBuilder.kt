package com.beldalix.boost.multimedia.image

import coil.request.h_2

/**
 * Empty on purpose, because SelfAvatarLoader sets the avatar defaults itself.
 */
internal object SelfAvatarRequestBuilder : (h_2) -> Unit {
    override fun invoke(builder: h_2) {}
}
