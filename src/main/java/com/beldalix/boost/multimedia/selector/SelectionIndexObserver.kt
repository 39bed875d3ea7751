/*
 * Observer of the selected-media list that redraws one tile's selection state: if the tile's media
 * id is in the list, it shows the blue circle, the overlay and the position; otherwise it shows
 * the empty circle and hides the number and overlay.
 */
package com.beldalix.boost.multimedia.selector

import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.beldalix.boost.R
import com.beldalix.boost.multimedia.MediaInfo

class SelectionIndexObserver(
    private val holder: MediaViewHolder,
    private val mediaInfo: MediaInfo,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        @Suppress("unchecked_cast")
        val list = value as List<MediaInfo>
        val index = list.indexOfFirst { it.id == mediaInfo.id }

        if (index >= 0) {
            holder.checkBox.setBackgroundResource(R.drawable.multimedia_selector_circle_blue)
            holder.selectionNumber.isVisible = true
            // The position is 1-based, so the media at list index 2 shows 3.
            holder.selectionNumber.text = (index + 1).toString()
            holder.selectedOverlay.isVisible = true
        } else {
            holder.checkBox.setBackgroundResource(R.drawable.multimedia_selector_circle_empty)
            holder.selectionNumber.isVisible = false
            holder.selectedOverlay.isVisible = false
        }
    }

}
