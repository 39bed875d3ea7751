/*
 * Keeps only IMAGE media whose MIME type ends in png, jpg or jpeg, in input order; entries with a
 * null MIME type are dropped.
 */
package com.beldalix.fleamarket.common.select

import com.beldalix.boost.multimedia.MediaInfo
import com.beldalix.boost.multimedia.MediaType

internal object ImageMimeLoadFilter : (List<MediaInfo>) -> List<MediaInfo> {

    override fun invoke(src: List<MediaInfo>): List<MediaInfo> {
        return mutableListOf<MediaInfo>().apply {
            src.forEach { media ->
                if (media.type == MediaType.IMAGE) {
                    // Lowercasing first lets image/PNG or image/JPEG pass too.
                    media.mimeType?.lowercase()?.run {
                        if (endsWith("png") || endsWith("jpg") || endsWith("jpeg")) {
                            this@apply.add(media)
                        }
                    }
                }
            }
        }
    }
}
