/*
 * Holds the media list, starting page and image-save flag that MediaPreviewActivity parses from
 * its launch intent.
 */
package com.beldalix.fleamarket.common.preview

import com.beldalix.boost.multimedia.MediaInfo
import com.beldalix.core.base.Navigation
import java.io.Serializable

internal class MediaPreviewQuery : Serializable, Navigation {
    var sources: List<MediaInfo>? = null
    var targetIndex: Int = 0
    var imageSaveNeed = true
}
