/*
 * Switches one tab holder between its selected and unselected looks whenever the selection
 * changes, matching tabs by id.
 */
package com.beldalix.fleamarket.main.pool

import android.view.View
import com.beldalix.fleamarket.R

internal class TabSelectObserver(
    private val tab: PoolTab2, private val holder: TabViewHolder
) : (PoolTab2?) -> Unit {
    override fun invoke(selectTab: PoolTab2?) {
        // A null selection never matches, so every tab shows its unselected look.
        if (selectTab?.tabId == tab.tabId) {
            holder.subtitleText.visibility = View.VISIBLE
            holder.titleText.visibility = View.GONE
            holder.divider.setBackgroundResource(R.drawable.bg_pool_theme)
        } else {
            holder.subtitleText.visibility = View.GONE
            holder.titleText.visibility = View.VISIBLE
            holder.divider.setBackgroundResource(R.drawable.bg_pool_divider)
        }
    }
}
