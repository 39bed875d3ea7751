/*
 * Applies LiveData values to a PoolScene, with caseId choosing how: case 0 hides the refresh
 * animation when idle, case 1 submits only the PoolTabItem entries to both the tab strip and the
 * pager adapters, and any other value sets the poster zone visibility.
 */
package com.beldalix.fleamarket.main.pool

import androidx.lifecycle.Observer
import com.beldalix.core.util.DebugLogger

class PoolSceneBinder(
    val scene: PoolScene,
    val caseId: Int,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (caseId) {
            0 -> {
                PoolScene.hideRefreshAnimWhenIdle(scene, value as Boolean)
            }
            1 -> {
                val items = value as List<*>
                val tabItems = buildList {
                    items.forEach { item ->
                        if (item is PoolTabItem) add(item)
                    }
                }
                scene.multiTab.adapter.submitList(tabItems)
                scene.pagerAdapter.submitList(tabItems)
            }
            else -> {
                val visibility = value as Int?
                DebugLogger.d("PoolScene", false) { "posterZone visibility: $visibility" }
                // A null visibility throws here.
                scene.poolPosterZone.visibility = visibility!!
            }
        }
    }
}
