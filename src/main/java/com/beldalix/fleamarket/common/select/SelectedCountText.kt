/*
 * Sets the next button label on each selection change: two items give buttonText plus " (2)", and
 * none gives just buttonText.
 */
package com.beldalix.fleamarket.common.select

import android.widget.TextView
import com.beldalix.boost.multimedia.MediaInfo

internal class SelectedCountText(
    private val nextText: TextView,
    private val model: SelectViewModel
) : (List<MediaInfo>) -> Unit {

    override fun invoke(it: List<MediaInfo>) {
        if (it.isNotEmpty()) {
            nextText.text = model.buttonText + " (${it.size})"
        } else {
            nextText.text = model.buttonText
        }
    }
}
