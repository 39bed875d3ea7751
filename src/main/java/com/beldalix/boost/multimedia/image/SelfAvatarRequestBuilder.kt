/*
 * Request customizer that sets nothing; SelfAvatarLoader already fixes placeholder, error and
 * crop.
 */
package com.beldalix.boost.multimedia.image

import coil.request.ImageRequest

internal object SelfAvatarRequestBuilder : (ImageRequest.Builder) -> Unit {
    override fun invoke(builder: ImageRequest.Builder) {}
}
