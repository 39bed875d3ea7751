/*
 * Request customizer that adds nothing, so requests keep Coil's builder defaults.
 */
package com.beldalix.boost.multimedia.image

import coil.request.ImageRequest

internal object LoadDefaultBuilder : (ImageRequest.Builder) -> Unit {
    override fun invoke(builder: ImageRequest.Builder) {}
}
