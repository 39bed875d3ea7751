/*
 * Makes publish content fill the parent's width (-1 is MATCH_PARENT) and wrap its height (-2 is
 * WRAP_CONTENT).
 */
package com.beldalix.fleamarket.chat.cell

import android.widget.FrameLayout

internal object PublishLayout : (FrameLayout.LayoutParams) -> Unit {
    override fun invoke(params: FrameLayout.LayoutParams) {
        params.width = -1
        params.height = -2
    }
}
