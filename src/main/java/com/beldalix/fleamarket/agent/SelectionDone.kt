/*
 * Done callback: clears the selector and hands the result to the model; for a non-null list it
 * also caches each item by id and sends a copy to sinkSelectedMedia.
 */
package com.beldalix.fleamarket.agent

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.multimedia.MediaInfo

class SelectionDone(
    private val fragment: AgentMediaSelectFragment,
    private val model: AgentViewModel,
    private val act: AppCompatActivity
) : (List<MediaInfo>?) -> Boolean {
    override fun invoke(it: List<MediaInfo>?): Boolean {
        fragment.mediaSelectorView.clearSelected()
        model.runOnUI { model.onMediaSelectDone(it?.toMutableList()) }
        // A null result stops after onMediaSelectDone, and the callback returns true either way.
        if (it == null) {
            return true
        }
        val cache = model.currentTask?.mediaCache
        // Keys are id strings, so a repeated id overwrites its earlier entry; without a current
        // task nothing is cached.
        cache?.putAll(it.map { med -> med.id.toString() to med })
        model.runInScope { model.sinkSelectedMedia(it.toMutableList()) }
        return true
    }
}
