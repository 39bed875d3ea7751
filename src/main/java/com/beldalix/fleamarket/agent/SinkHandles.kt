package com.beldalix.fleamarket.agent

import com.beldalix.boost.multimedia.sample.isOriginPassNeeded
import com.beldalix.boost.multimedia.scaffold.ProcessHandle

internal suspend fun AgentWebViewModel.sinkHandles(handles: List<ProcessHandle>) {
    val copied = mutableListOf<ProcessHandle>()
    selectedLiveData.value?.let { preHandles ->
        // keep the already selected handles that still need the original pass
        val origins = preHandles.filter { it.itemSample?.isOriginPassNeeded() == true }
        copied.addAll(origins)
    }
    // New handles go after the kept ones; with no current value, only the new handles remain.
    copied.addAll(handles)
    selectedLiveData.value = copied
}
