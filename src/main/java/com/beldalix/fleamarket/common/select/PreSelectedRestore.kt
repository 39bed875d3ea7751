/*
 * Ignores the list it is called with and pushes the model's stored selectedItems, read as string
 * ids, into the fragment's media selector as its preselection.
 */
package com.beldalix.fleamarket.common.select

import com.beldalix.boost.multimedia.MediaInfo

internal class PreSelectedRestore(
    private val model: SelectViewModel,
    private val fragment: CommonSelectFragment
) : (List<MediaInfo>?) -> Unit {

    override fun invoke(it: List<MediaInfo>?) {
        // Nothing is reapplied when no preselected ids are stored.
        @Suppress("UNCHECKED_CAST")
        (model.selectedItems as List<String>?)?.run {
            fragment.mediaSelectorView.setPreSelected(this)
        }
    }
}
