/*
 * Add callback that returns the next selection list: the old list plus a toast once the fragment's
 * maxCount is reached, otherwise the old list with the new item appended.
 */
package com.beldalix.fleamarket.agent

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.multimedia.MediaInfo

class MediaAddHandler(
    private val fragment: AgentMediaSelectFragment,
    private val act: AppCompatActivity
) : (List<MediaInfo>?, MediaInfo) -> List<MediaInfo>? {
    override fun invoke(history: List<MediaInfo>?, add: MediaInfo): List<MediaInfo>? {
        // A null history counts as zero; with maxCount 9 and nine items, the add is refused even
        // if the item is already selected.
        if ((history?.size ?: 0) >= fragment.maxCount) {
            // The literal token maxCount in the string resource is replaced by the limit's value.
            val toast = fragment.resources.getText(R.string.max_count_limit).toString().replace("maxCount", "${fragment.maxCount}")
            Toast.makeText(act, toast, Toast.LENGTH_SHORT).show()
            return history
        }
        // Drop any earlier entry with the same id, then append the new one
        val filtered = history?.filterNot { it.id == add.id } ?: emptyList()
        return filtered.plus(add)
    }
}
