/*
 * Builds the new selection when an item is added: single-select replaces the list, and a full list
 * comes back unchanged with a toast naming the limit.
 */
package com.beldalix.fleamarket.common.select

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.multimedia.MediaInfo

internal class MaxCountSelectFilter(
    private val model: SelectViewModel,
    private val fragment: CommonSelectFragment,
    private val act: AppCompatActivity
) : (List<MediaInfo>, MediaInfo) -> List<MediaInfo> {

    override fun invoke(history: List<MediaInfo>, add: MediaInfo): List<MediaInfo> {
        return if (model.maxCount == 1) {
            listOf(add)
        } else if ((history?.size ?: 0) >= model.maxCount) {
            val toastText = fragment.requireContext().getText(R.string.toast_max_count).toString()
                .replace("maxCount", model.maxCount.toString())
            Toast.makeText(act, toastText, Toast.LENGTH_SHORT).show()
            history
        } else {
            mutableListOf<MediaInfo>().apply {
                history?.forEach {
                    // An entry with the same id is dropped before add is appended, so re-adding
                    // moves it to the end.
                    if (it.id != add.id) {
                        add(it)
                    }
                }
                this.add(add)
            }
        }
    }
}
