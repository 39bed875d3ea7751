/*
 * Sets a gallery's image loader from the nearest ancestor of the recycler that is an image request
 * executor. With no such ancestor, the loader becomes null.
 */
package com.beldalix.fleamarket.main.home

import com.beldalix.boost.base.findAncestorOfType
import com.beldalix.boost.multimedia.image.ImageRequestExecutor
import com.beldalix.boost.widget.GalleryItemConfig

/**
 * 使用列表所在页面提供的图片加载器
 */
class BindShowGallery(private val recycler: HomeFeedsRecycler) : (GalleryItemConfig) -> Unit {
    override fun invoke(show: GalleryItemConfig) {
        show.imageLoader = (recycler.findAncestorOfType(ImageRequestExecutor::class.java) as ImageRequestExecutor?)?.execute(null)
    }
}
