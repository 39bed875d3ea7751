/*
 * Selection-change callback that rewrites the done label and adds the count when items are picked.
 */
package com.beldalix.fleamarket.agent

import android.widget.TextView
import com.beldalix.boost.multimedia.MediaInfo

class SelectedCountLabel(
    private val nextText: TextView,
    private val fragment: AgentMediaSelectFragment
) : (List<MediaInfo>) -> Unit {
    override fun invoke(it: List<MediaInfo>) {
        // For example, three items give the done string followed by " (3)".
        if (it.isNotEmpty()) {
            nextText.text = fragment.getString(R.string.done) + " (${it.size})"
        } else {
            nextText.text = fragment.getString(R.string.done)
        }
    }
}
