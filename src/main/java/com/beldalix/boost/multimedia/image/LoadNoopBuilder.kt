/*
 * No-op request customizer; the builder passed in is left untouched.
 */
package com.beldalix.boost.multimedia.image

import coil.request.ImageRequest

internal object LoadNoopBuilder : (ImageRequest.Builder) -> Unit {
    override fun invoke(builder: ImageRequest.Builder) {}
}
