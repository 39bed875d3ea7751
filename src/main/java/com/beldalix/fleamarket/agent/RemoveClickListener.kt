package com.beldalix.fleamarket.agent

import android.view.View
import androidx.recyclerview.widget.ListAdapter
import com.beldalix.boost.multimedia.scaffold.ProcessHandle

/**
 * Kind 0 casts the adapter to agent ImageAdapter; a mismatch throws ClassCastException. The chat
 * gallery's kind stands beside it as chat/ImageRemoveClickListener.
 */
class RemoveClickListener(
    val adapter: ListAdapter<*, *>,
    position: Int,
    val handle: ProcessHandle,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // agent.ImageAdapter
                val adapter = adapter as ImageAdapter
                // Looks up the handle rather than using the bound position, so removal stays
                // correct after earlier removals shift the list.
                val index = adapter.items.indexOf(handle)

                // Index is -1 when the handle is already gone, for example on a second tap, and
                // nothing is removed.
                if (index >= 0) {
                    adapter.items.removeAt(index)
                    adapter.notifyItemRangeRemoved(index, 1)
                }

                if (adapter.items.size <= 0) {
                    adapter.model.selectedLiveData.value = arrayListOf()
                }
            }

            else -> {
                // chat.ImageAdapter: chat/ImageRemoveClickListener
            }
        }
    }
}
