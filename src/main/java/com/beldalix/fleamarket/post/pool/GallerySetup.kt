/*
 * Installs a GalleryCallback, bound to the pool model, as the gallery model's detach callback.
 */
package com.beldalix.fleamarket.post.pool

import com.beldalix.fleamarket.post.common.GalleryModel

internal class GallerySetup(private val poolModel: PoolPostModel) : (GalleryModel) -> (() -> Unit)? {

    override operator fun invoke(galleryModel: GalleryModel): (() -> Unit)? {
        galleryModel.detachCallback = GalleryCallback(poolModel)
        // No follow-up callback is returned.
        return null
    }

}
