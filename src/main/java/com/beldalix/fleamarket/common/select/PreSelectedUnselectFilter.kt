/*
 * Removes a deselected item from the list by id, and drops its id string from the model's
 * selectedItems when that list is non-null.
 */
package com.beldalix.fleamarket.common.select

import com.beldalix.boost.multimedia.MediaInfo

internal class PreSelectedUnselectFilter(
    private val model: SelectViewModel
) : (List<MediaInfo>, MediaInfo) -> List<MediaInfo> {

    override fun invoke(history: List<MediaInfo>, target: MediaInfo): List<MediaInfo> {
        model.selectedItems?.let { selected ->
            model.selectedItems = selected.filter {
                it != target.id.toString()
            }
        }
        return history.filter { it.id != target.id }
    }
}
