/*
 * Stretches tip content to the parent's width. Every other layout param keeps its incoming value.
 */
package com.beldalix.fleamarket.chat.cell

import android.widget.FrameLayout

internal object TipLayout : (FrameLayout.LayoutParams) -> Unit {
    override fun invoke(params: FrameLayout.LayoutParams) {
        params.width = FrameLayout.LayoutParams.MATCH_PARENT
    }
}
