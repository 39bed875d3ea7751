/*
 * Gives Coil image loads a placeholder while loading and a fallback image on failure.
 */
package com.beldalix.fleamarket.post.common

import coil.request.ImageRequest

internal object PoolItemImageRequest : (ImageRequest.Builder) -> Unit {
  override fun invoke(load: ImageRequest.Builder) {
    load.placeholder(R.drawable.placeholder_image)
    load.error(R.drawable.failed_image)
  }
}
