/*
 * Makes the holder's badge as tall as its background, so it should run after layout, since both
 * heights read zero before then.
 */
package com.beldalix.fleamarket.chat.cell

internal class BuyCardHeightSync(private val holder: BuyCardHolder) : () -> Unit {
    override fun invoke() {
        syncHeight()
    }
    private fun syncHeight() {
        if (holder.badge.height != holder.background.height) {
            val params = holder.badge.layoutParams
            params.height = holder.background.height
            holder.badge.requestLayout()
        }
    }
}
