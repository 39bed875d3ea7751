/*
 * Observer of a (text, media list) pair that hides the send button only when both are null or
 * empty, so either text or media alone is enough to show it.
 */
package com.beldalix.fleamarket.common.web

import android.view.View
import com.beldalix.boost.multimedia.scaffold.ProcessHandle

/**
 * Function: PrepareImageSectionVisibility
 */
internal class PrepareImageSectionVisibility(
    private val view: WebInputView,
) : (Pair<String?, List<ProcessHandle>?>) -> Unit {
    override fun invoke(it: Pair<String?, List<ProcessHandle>?>) {
        if (it.first.isNullOrEmpty() && it.second.isNullOrEmpty()) {
            view.sendButton.visibility = View.GONE
        } else {
            view.sendButton.visibility = View.VISIBLE
        }
    }
}
