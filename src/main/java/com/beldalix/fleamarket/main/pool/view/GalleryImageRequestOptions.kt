package com.beldalix.fleamarket.main.pool.view

import coil.request.ImageRequest
import com.beldalix.fleamarket.R

// Request options applied when showImage loads the small gallery image.
internal object GalleryImageRequestOptions : (ImageRequest.Builder) -> Unit {
    /**
     * Stateless singleton, so every showImage call applies these same two drawables.
     */
    override fun invoke(request: ImageRequest.Builder) {
        request.placeholder(R.drawable.bg_goods_image_preview)
        request.error(R.drawable.default_bg_goods_image_preview)
    }
}
