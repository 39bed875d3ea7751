/*
 * Merges new videos into videosSource, toggles the selection of each and then adds them to the
 * shared media cache.
 */
package com.beldalix.boost.multimedia.selector

import com.beldalix.boost.multimedia.EasyMedia
import com.beldalix.boost.multimedia.MediaInfo

internal fun MediaSelectorModel.mergeVideos(vs: List<MediaInfo>): Boolean {
    videosSource.value.let {
            val result = ArrayList<MediaInfo>().apply {
                addAll(it ?: emptyList())
                addAll(vs)
            }
            // keep the first entry for each media id
            videosSource.setValue(result.distinctBy { video -> video.id })
            // Each video in vs is toggled, including duplicates by id that the distinctBy step
            // left out.
            for (info in vs) {
                toggleSelect(info)
            }
            return EasyMedia.cachedMedia.addAll(vs)
    }
}
