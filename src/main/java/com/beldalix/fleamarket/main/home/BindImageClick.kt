/*
 * Forwards a gallery image tap to the detail-open callback with a query to scroll to the image;
 * which image was tapped is not passed.
 */
package com.beldalix.fleamarket.main.home

import android.view.View
import com.beldalix.boost.widget.NestAbleHorizontalImageGalleryView
import kotlinx.coroutines.Job

/**
 * 点击图片时以滚动到图片的方式打开详情
 */
class BindImageClick(private val onClick: (Map<String, Any?>?) -> Job?) : (View, NestAbleHorizontalImageGalleryView.ItemImage) -> Unit {
    override fun invoke(v: View, img: NestAbleHorizontalImageGalleryView.ItemImage) {
        onClick(mapOf("scrollTo" to "image"))
    }
}
