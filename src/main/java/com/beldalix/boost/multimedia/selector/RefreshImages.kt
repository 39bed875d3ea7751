/*
 * Replaces the whole imagesSource list with the given one, without any merging.
 */
package com.beldalix.boost.multimedia.selector

import com.beldalix.boost.multimedia.MediaInfo

internal fun MediaSelectorModel.refreshImages(list: List<MediaInfo>) {
    imagesSource.setValue(list)
}
