/*
 * Sets up a Coil image request so the loaded image is cropped into a circle.
 */
package com.beldalix.fleamarket.main.pool

import coil.request.ImageRequest
import coil.transform.CircleCropTransformation

private object ImageTransformLoader : (ImageRequest.Builder) -> Unit {
    override fun invoke(load: ImageRequest.Builder) {
        load.transformations(CircleCropTransformation())
    }
}
