/*
 * Makes the tip cell span the parent's full width; other params stay as given.
 */
package com.beldalix.fleamarket.chat.cell

import android.widget.FrameLayout

internal object AITipCellLayout : (FrameLayout.LayoutParams) -> Unit {
    override fun invoke(params: FrameLayout.LayoutParams) {
        params.width = FrameLayout.LayoutParams.MATCH_PARENT
    }
}
