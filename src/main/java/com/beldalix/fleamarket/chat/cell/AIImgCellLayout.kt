/*
 * Does nothing, so the image cell keeps whatever params it received.
 */
package com.beldalix.fleamarket.chat.cell

import android.widget.FrameLayout

internal object AIImgCellLayout : (FrameLayout.LayoutParams)->Unit {
    override fun invoke(params: FrameLayout.LayoutParams) {

    }
}
