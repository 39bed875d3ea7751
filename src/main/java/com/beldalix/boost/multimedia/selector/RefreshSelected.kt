/*
 * Replaces the selected media list outright with the given list.
 */
package com.beldalix.boost.multimedia.selector

import com.beldalix.boost.multimedia.MediaInfo

internal fun MediaSelectorModel.refreshSelected(list: List<MediaInfo>) {
    selectedMedias.setValue(list)
}
