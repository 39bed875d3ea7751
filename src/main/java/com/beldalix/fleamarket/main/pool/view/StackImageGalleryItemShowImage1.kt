package com.beldalix.fleamarket.main.pool.view

import coil.request.h_2
import com.beldalix.fleamarket.R

// Request options applied when showImage loads the small gallery image.
internal object StackImageGalleryItemShowImage1 : (h_2) -> Unit {
    /**
     * Stateless singleton, so every showImage call applies these same two drawables.
     */
    override fun invoke(request: h_2) {
        request.c(R.drawable.bg_goods_image_preview)
        request.b(R.drawable.default_bg_goods_image_preview)
    }
}
