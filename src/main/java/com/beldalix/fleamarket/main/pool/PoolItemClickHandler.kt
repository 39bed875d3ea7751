/*
 * Forwards the selected tab view to PoolHeadTab.scrollToCenter.
 */
package com.beldalix.fleamarket.main.pool

import android.view.View

internal class PoolItemClickHandler(private val tab: PoolHeadTab) : (View) -> Unit {
    override fun invoke(inv: View) {
        tab.scrollToCenter(inv)
    }
}
