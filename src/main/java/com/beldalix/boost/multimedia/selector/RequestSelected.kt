/*
 * Sets selectedMedias to the given list, the same effect as refreshSelected.
 */
package com.beldalix.boost.multimedia.selector

import com.beldalix.boost.multimedia.MediaInfo

internal fun MediaSelectorModel.requestSelected(list: List<MediaInfo>) {
    selectedMedias.setValue(list)
}
