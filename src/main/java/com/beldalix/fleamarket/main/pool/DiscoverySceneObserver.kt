/*
 * Relays observed values to a discovery scene, with the kind given at construction choosing how
 * each value is read. Kinds 0, 1 and any other number cast the value to a nullable Boolean, while
 * kind 2 casts it to a list. That list is split by element type between the tab strip and the
 * pager.
 */
package com.beldalix.fleamarket.main.pool

import android.view.View
import androidx.lifecycle.Observer
import com.beldalix.boost.base.PageIndexListener
import com.beldalix.boost.base.findAncestorOfType

class DiscoverySceneObserver(val scene: DiscoveryScene, val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                // Null counts as not true, so null or false hides the feeds state animation.
                if ((value as Boolean?) != true) {
                    scene.hideFeedsStateAnim()
                }
            }

            1 -> {
                if ((value as Boolean?) == true) {
                    // Each ancestor lookup may find nothing, and the safe call then skips that
                    // step while the later steps still run.
                    scene.findAncestorOfType(FishPoolTabFragment::class.java)?.apply {
                        joinBar.visibility = View.GONE
                        hidePostBar(false)
                        postBar.visibility = View.GONE
                    }
                    scene.findAncestorOfType(InTabScroller::class.java)?.apply {
                        lockMainTabNavBarStatus = false
                        lockdownScrollY = null
                    }
                    // Selects page index 0 on the nearest PageIndexListener ancestor, if there is
                    // one.
                    scene.findAncestorOfType(PageIndexListener::class.java)?.onIndexSelected(0)
                }

            }

            2 -> {
                // 渲染标签列表
                val list = value as List<Any?>
                with(scene) {
                    // Only PoolTab2 elements reach the tab strip and only TripleStringItem
                    // elements reach the pager, so other element types are dropped.
                    multiTab.adapter.submitList(list.filterIsInstance<PoolTab2>())
                    (list.filterIsInstance<TripleStringItem>())
                        .let { pagerAdapter.submitList(it) }
                }
            }

            else -> {
                // Reached for every kind other than 0, 1 or 2; only true shows the animation, and
                // null or false leave it as it is.
                if ((value as Boolean?) == true) {
                    scene.showFeedsStateAnim()
                }
            }
        }

    }

}
