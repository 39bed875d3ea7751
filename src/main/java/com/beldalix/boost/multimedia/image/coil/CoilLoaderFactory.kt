/*
 * Supplies the loader built by Coil.newLoader with name "global" and a null second argument.
 */
package com.beldalix.boost.multimedia.image.coil

import coil.ImageLoader

/**
 * 全局唯一 ImageLoader
 */
internal object CoilLoaderFactory : () -> ImageLoader {
    override fun invoke() = Coil.newLoader("global", null)
}
