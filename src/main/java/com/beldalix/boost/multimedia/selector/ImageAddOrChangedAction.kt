/*
 * Rebuilds imagesSource with added placed first, followed by the existing images minus any whose
 * id equals image.id.
 */
package com.beldalix.boost.multimedia.selector

import com.beldalix.boost.multimedia.MediaInfo

/**
 * 向选择器中添加新图片/编辑图片
 */
internal class ImageAddOrChangedAction(
    private val model: MediaSelectorModel,
    private val added: List<MediaInfo>,
    private val image: MediaInfo,
) : () -> Unit {
    override fun invoke() {
        val newAlbum = mutableListOf<MediaInfo>()
        newAlbum.addAll(added)
        // If imagesSource is null, the new list holds only added.
        model.imagesSource.value?.let {
            val exists = it.filter { item -> item.id != image.id }
            newAlbum.addAll(exists)
        }
        model.imagesSource.value = newAlbum
    }
}
