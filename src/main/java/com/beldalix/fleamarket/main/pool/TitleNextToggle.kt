/*
 * Swaps the title's next image: checked shows titleNextFake and hides titleNext, unchecked does
 * the reverse, so exactly one of the two is visible.
 */
package com.beldalix.fleamarket.main.pool

import android.view.View

class TitleNextToggle(private val bar: PoolTitleBar) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        if (checked) {
            bar.titleNextFake.visibility = View.VISIBLE
            bar.titleNext.visibility = View.GONE
        } else {
            bar.titleNextFake.visibility = View.GONE
            bar.titleNext.visibility = View.VISIBLE
        }
    }
}
