package com.beldalix.fleamarket.main.pool

import androidx.viewpager2.widget.k_2

class PoolPageChangeListener(private val scene: DiscoveryTabScene) : k_2() {
    override fun c(position: Int) {
        // position must lie within the tab list, because get throws outside its range.
        val tabs = scene.actionData.value as List<PoolTab2?>?
        tabs?.get(position)?.let { tab ->
            if (scene.joinData.value != tab) {
                // Pushed only when the tab differs from the current value.
                scene.joinData.l(tab)
            }
        }

    }

}
