/*
 * Sets a LinearLayout child's width to the cell environment's contentWidth, read fresh on each
 * call.
 */
package com.beldalix.fleamarket.chat.cell

import android.widget.LinearLayout

internal class CompositeContentWidthSetter(private val cell: MessageContentListCell) : (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(lp: LinearLayout.LayoutParams) {
        lp.width = cell.cellEnv.contentWidth
    }
}
