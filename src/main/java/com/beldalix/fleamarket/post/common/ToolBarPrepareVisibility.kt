/*
 * Sets the tool bar from the UI state. AI generation or price input shows it on a transparent
 * background, AI interaction hides it, and any other state, null included, shows it on white.
 */
package com.beldalix.fleamarket.post.common

import android.graphics.Color
import android.view.View
import com.beldalix.fleamarket.post.UiState

internal class ToolBarPrepareVisibility constructor(
    private val toolBar: ToolBar
) : Function1<UiState?, Unit> {
    override fun invoke(state: UiState?) {
        // This check comes first, so if aiInteracting is also true, the bar still stays visible.
        if (state?.aiGenerating == true || state?.priceInputting == true) {
            toolBar.visibility = View.VISIBLE
            toolBar.view.setBackgroundColor(Color.TRANSPARENT)
        } else if (state?.aiInteracting == true) {
            toolBar.visibility = View.GONE
        } else {
            toolBar.visibility = View.VISIBLE
            toolBar.view.setBackgroundColor(Color.WHITE)
        }
    }
}
