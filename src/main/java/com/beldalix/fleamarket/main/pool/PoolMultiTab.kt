/*
 * Shows a horizontally scrolling strip of pool tabs and keeps the selected tab centered and
 * logged. Construction inflates the layout, attaches a horizontal layout manager and the tab
 * adapter, and turns on exposure tracking. Each setup call first runs and clears the previous
 * call's reset actions, rewinds the strip and gives the new model to the adapter. It then observes
 * the selected tab to scroll to and center it, send a click event and recheck visibility.
 */
package com.beldalix.fleamarket.main.pool

import com.facebook.appevents.cloudbridge.postChildrenVisibilityCheck
import com.facebook.appevents.cloudbridge.notifyChildrenVisibilityChanged
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.beldalix.boost.base.ExposureRecyclerView
import com.beldalix.boost.base.activeExposureContainer
import com.beldalix.boost.base.findHostPage
import com.beldalix.boost.base.getPageTracker
import com.beldalix.boost.base.utClick
import com.beldalix.core.util.observeWithCancel
import com.beldalix.fleamarket.R

class PoolMultiTab @JvmOverloads constructor(
    val ctx: Context, attrs: AttributeSet? = null
) : FrameLayout(ctx, attrs, 0, 0) {

    /**
     * Holds the observer's cancel function and the list-clearing step, so a rebind stops the old
     * model's observer before showing the new one.
     */
    val resetActions: MutableSet<() -> Unit> = mutableSetOf()

    val root: View by lazy { View.inflate(context, R.layout.pool_tab_container, this) }

    val recycler: ExposureRecyclerView by lazy { root.findViewById<ExposureRecyclerView>(R.id.rvData) }

    val adapter by lazy {
        // Throws ClassCastException unless ctx is an AppCompatActivity.
        PoolMultiTabAdapter(ctx as AppCompatActivity, findHostPage(), recycler)
    }

    init {
        recycler.layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false)
        recycler.adapter = adapter
        recycler.activeExposureContainer()
        recycler.postChildrenVisibilityCheck()
    }

    fun centerViewInRecycler(view: View) {
        // Offset that moves the view's center to the recycler's center, e.g. left 300, width 100
        // and recycler width 400 give 300 + 50 - 200 = 150.
        val targetB = view.left + view.width / 2 - recycler.width / 2
        recycler.smoothScrollBy(targetB, DEFAULT_POSITION)
    }

    fun setup(sceneContext: SceneContext, model: TabLikeModel) {
        resetActions.forEach { it() }
        resetActions.clear()

        val adapter = recycler.adapter
        if (adapter != null && adapter.itemCount > DEFAULT_POSITION) {
            recycler.scrollToPosition(DEFAULT_POSITION)
        }
        recycler.scrollTo(DEFAULT_POSITION, DEFAULT_POSITION)

        // Assigns the lazy property, not the nullable local adapter above it.
        this.adapter.model = model

        resetActions += model.joinData.observeWithCancel(findHostPage()) { selectedTab ->
            selectedTab ?: return@observeWithCancel
            // Null when actionData has no value, and -1 when no tab matches; both skip scrolling.
            val index = model.actionData.value?.indexOfFirst { tab -> tab.tabId == selectedTab.tabId }

            if (index != null && index >= DEFAULT_POSITION) {
                // Scrolling first brings the item into the layout, though its view may still be
                // missing until the next layout pass.
                recycler.scrollToPosition(index)
                recycler.layoutManager?.findViewByPosition(index)?.let { itemView ->
                    centerViewInRecycler(itemView)
                } ?: run {
                    // The item is not laid out yet; try centering it again on the next frame.
                    recycler.postDelayed({
                        recycler.layoutManager?.findViewByPosition(index)?.let { itemView -> centerViewInRecycler(itemView) }
                    }, 16)
                }
            }

            // Event name is discoveryTab for poolId "0", otherwise pondTab.
            getPageTracker()?.utClick(ctx, if (selectedTab.poolId == "0") "discoveryTab" else "pondTab") {
                it.put("poolId", selectedTab.poolId)
                it.put("poolTabId", selectedTab.tabId)
                it.put("poolTabName", selectedTab.tabName)
                it.put("index", index?.toString() ?: "-1")
            }

            recycler.notifyChildrenVisibilityChanged()
        }
        // Added after the observer's cancel, so the next setup cancels first and then empties the
        // list.
        resetActions += { this.adapter.submitList(emptyList()) }
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
