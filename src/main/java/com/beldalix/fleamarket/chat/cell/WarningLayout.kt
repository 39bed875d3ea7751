/*
 * Stretches warning content to the parent's width and leaves all other params as they arrive.
 */
package com.beldalix.fleamarket.chat.cell

import android.widget.FrameLayout

internal object WarningLayout : (FrameLayout.LayoutParams) -> Unit {
    override fun invoke(params: FrameLayout.LayoutParams) {
        params.width = FrameLayout.LayoutParams.MATCH_PARENT
    }
}
