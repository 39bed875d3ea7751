/*
 * Copies the selected pager page into model.joinData, skipping empty tab lists and writing only
 * when the tab at that position differs from the current one.
 */
package com.beldalix.fleamarket.main.pool

import androidx.viewpager2.widget.ViewPager2

class PoolPageChangeCallback(
    val model: PoolSceneModel
) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        val tabs = model.actionData.value
        if (tabs.isNullOrEmpty()) return
        val tab = model.actionData.value?.get(position)
        if (tab != null && model.joinData.value != tab) {
            model.joinData.value = tab
        }
    }
}
