/*
 * Empty request customizer; callers get Coil's defaults with no added options.
 */
package com.beldalix.boost.multimedia.image

import coil.request.ImageRequest

internal object SmallRequestBuilder : (ImageRequest.Builder) -> Unit {
    override fun invoke(builder: ImageRequest.Builder) {}
}
