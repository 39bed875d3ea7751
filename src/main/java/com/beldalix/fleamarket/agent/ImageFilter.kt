/*
 * Filters a media list down to image entries whose MIME type mentions PNG or JPEG, keeping input
 * order.
 */
package com.beldalix.fleamarket.agent

import com.beldalix.boost.multimedia.MediaInfo
import com.beldalix.boost.multimedia.MediaType

object ImageFilter : (List<MediaInfo>) -> List<MediaInfo> {
    override fun invoke(src: List<MediaInfo>): List<MediaInfo> {
        val filteredMediaList = mutableListOf<MediaInfo>()
        for (m in src) {
            if (m.type != MediaType.IMAGE) continue
            // Entries without a MIME type are dropped.
            val mimeTag = m.mimeType ?: continue
            val mime = mimeTag.lowercase()
            // Substring match on the lowercased type, so "image/JPEG" passes and "image/webp" does
            // not.
            if (mime.contains("png") || mime.contains("jpg") || mime.contains("jpeg")) {
                filteredMediaList.add(m)
            }
        }
        return filteredMediaList
    }
}
