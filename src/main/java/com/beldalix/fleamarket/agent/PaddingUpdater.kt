/*
 * Applies insets as the media selector view's padding on all four sides; null insets leave the
 * padding unchanged.
 */
package com.beldalix.fleamarket.agent

import androidx.core.graphics.Insets

class PaddingUpdater(private val fragment: AgentMediaSelectFragment) : (Insets?) -> Unit {
    override fun invoke(it: Insets?) {
        it ?: return
        fragment.mediaSelectorView.apply {
            setPadding(
                it.left,
                it.top,
                it.right,
                it.bottom
            )
        }
    }
}
