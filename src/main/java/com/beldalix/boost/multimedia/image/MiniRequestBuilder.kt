/*
 * Request customizer with an empty body; it sets nothing on the builder.
 */
package com.beldalix.boost.multimedia.image

import coil.request.ImageRequest

internal object MiniRequestBuilder : (ImageRequest.Builder) -> Unit {
    override fun invoke(builder: ImageRequest.Builder) {}
}
