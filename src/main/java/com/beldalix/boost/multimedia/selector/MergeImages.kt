/*
 * Merges new images into imagesSource, toggles each one's selection and adds them to the shared
 * media cache.
 */
package com.beldalix.boost.multimedia.selector

import com.beldalix.boost.multimedia.EasyMedia
import com.beldalix.boost.multimedia.MediaInfo

internal fun MediaSelectorModel.mergeImages(imgs: List<MediaInfo>): Boolean {
    imagesSource.value.let {
            val result = ArrayList<MediaInfo>().apply {
                addAll(it ?: emptyList())
                addAll(imgs)
            }
            // keep the first entry for each media id
            imagesSource.setValue(result.distinctBy { img -> img.id })
            // Runs over all of imgs, even ones whose id already existed and so were dropped from
            // the list above.
            for (info in imgs) {
                toggleSelect(info)
            }
            return EasyMedia.cachedMedia.addAll(imgs)
    }
}
