/*
 * Removes the clicked image's handle from the gallery adapter's list and, when the list becomes
 * empty, clears the model's selection.
 */
package com.beldalix.fleamarket.chat

import android.view.View
import com.beldalix.boost.multimedia.scaffold.ProcessHandle

/**
 * The chat gallery's remove button (moved from agent/RemoveClickListener, its kind 1).
 */
class ImageRemoveClickListener(
    val adapter: ImageAdapter,
    position: Int,
    val handle: ProcessHandle
) : View.OnClickListener {

    override fun onClick(v: View?) {
                // The index is looked up at click time because drag reordering may have moved the
                // handle; -1 means it is already gone.
                val index = adapter.imageList.indexOf(handle)

                if (index >= 0) {
                    adapter.imageList.removeAt(index)
                    adapter.notifyItemRangeRemoved(index, 1)
                }

                if (adapter.imageList.size <= 0) {
                    adapter.model.selectedLiveData.value = arrayListOf()
                }
    }
}
