/*
 * Same swap as TitleNextToggle: checked shows titleNextFake and hides titleNext, unchecked
 * restores titleNext, leaving one of the two visible at a time.
 */
package com.beldalix.fleamarket.main.pool

import android.view.View

class TitleNextToggleAlt(private val bar: PoolTitleBar) : (Boolean) -> Unit {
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
