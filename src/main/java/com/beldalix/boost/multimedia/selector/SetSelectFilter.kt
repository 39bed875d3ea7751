/*
 * Stores a filter name, and also the selectable list unless it is null, which leaves the tracker
 * as it was.
 */
package com.beldalix.boost.multimedia.selector

import com.beldalix.boost.multimedia.MediaInfo

internal fun MediaSelectorModel.applySelectFilter(selectAble: List<MediaInfo>?, name: String) {
    if (selectAble != null) {
        selectedMediaTracker.setValue(selectAble)
    }
    selectFilterKey.setValue(name)
}
