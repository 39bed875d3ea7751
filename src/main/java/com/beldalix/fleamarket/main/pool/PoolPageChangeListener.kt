/*
 * Keeps the scene's joinData in step with the selected page, writing it only when the tab at that
 * position differs from the current value.
 */
package com.beldalix.fleamarket.main.pool

import androidx.viewpager2.widget.ViewPager2

class PoolPageChangeListener(private val scene: DiscoveryTabScene) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        val tabs = scene.actionData.value as List<PoolTab2?>?
        tabs?.get(position)?.let { tab ->
            if (scene.joinData.value != tab) {
                scene.joinData.value = tab
            }
        }

    }

}
