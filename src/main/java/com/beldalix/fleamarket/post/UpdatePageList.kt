package com.beldalix.fleamarket.post

import com.beldalix.boost.multimedia.sample.isOriginPassNeeded
import com.beldalix.boost.multimedia.scaffold.ProcessHandle

// keeps the current entries that still need an origin pass and appends the new handles
suspend fun updatePageList(
    model: MediaPickModel,
    handles: List<ProcessHandle>
) = model.run {
    val data = pageLiveData
    // A fresh list is set rather than changing the current one in place.
    data.value = mutableListOf<ProcessHandle>().apply {
        // A null value keeps nothing, and entries without a sample are dropped.
        model.pageLiveData.value?.filter { handle ->
            val sample = handle.itemSample ?: return@filter false
            sample.isOriginPassNeeded()
        }?.let { addAll(it) }
        // New handles go after the kept entries.
        addAll(handles)
    }
}
