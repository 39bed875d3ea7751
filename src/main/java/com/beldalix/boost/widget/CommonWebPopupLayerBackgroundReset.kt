/*
 * Clears a view's background to transparent, ignoring any exception thrown while doing so.
 */
package com.beldalix.boost.widget

import android.view.View

internal class CommonWebPopupLayerBackgroundReset(private val layer: CommonWebPopupLayer) : (View) -> Unit {

    override fun invoke(parent: View) {
        runCatching { parent.setBackgroundColor(0, ) }
    }
}
