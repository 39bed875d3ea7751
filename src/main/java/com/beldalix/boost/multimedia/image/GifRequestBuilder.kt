/*
 * Request customizer that leaves the Coil ImageRequest builder exactly as given.
 */
package com.beldalix.boost.multimedia.image

import coil.request.ImageRequest

internal object GifRequestBuilder : (ImageRequest.Builder) -> Unit {
    override fun invoke(builder: ImageRequest.Builder) {}
}
