/*
 * Overwrites videosSource with the given list, with no merge or id check.
 */
package com.beldalix.boost.multimedia.selector

import com.beldalix.boost.multimedia.MediaInfo

internal fun MediaSelectorModel.refreshVideos(list: List<MediaInfo>) {
    videosSource.setValue(list)
}
