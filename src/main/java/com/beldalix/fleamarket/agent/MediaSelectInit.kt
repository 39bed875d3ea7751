/*
 * Setup callback for the selector header: hides fullImg, sets nextText to the done string, and
 * installs a SelectedCountLabel so that label follows the selection count.
 */
package com.beldalix.fleamarket.agent

import android.view.View
import android.widget.ImageView
import android.widget.TextView

class MediaSelectInit(private val fragment: AgentMediaSelectFragment) :
    (View, View, ImageView, View, TextView, ImageView) -> Unit {
    override fun invoke(
        headV: View, selectionText: View, backV: ImageView,
        fullImg: View, nextText: TextView, clearV: ImageView,
    ) {
        fullImg.visibility = View.GONE
        nextText.text = fragment.getString(R.string.done)
        fragment.mediaSelectorView.onSelected = (
            SelectedCountLabel(nextText, fragment)
        )
    }
}
