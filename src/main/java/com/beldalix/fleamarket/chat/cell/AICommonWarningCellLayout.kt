/*
 * Makes the cell span the parent's full width, leaving height and margins as given.
 */
package com.beldalix.fleamarket.chat.cell

import android.widget.FrameLayout

internal object AICommonWarningCellLayout : (FrameLayout.LayoutParams) -> Unit {
    override fun invoke(params: FrameLayout.LayoutParams) {
        params.width = FrameLayout.LayoutParams.MATCH_PARENT
    }
}
