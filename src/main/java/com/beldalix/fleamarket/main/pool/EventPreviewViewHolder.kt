/*
 * Wires a pager, its dots indicator and a page listener to an EventPreviewAdapter, then
 * auto-advances the pager on a coroutine from the model. startEventPreviewLooping starts the loop
 * and adds a scroll listener, and stopEventPreviewLooping undoes both.
 */
package com.beldalix.fleamarket.main.pool

import android.view.View
import android.widget.LinearLayout
import com.beldalix.boost.widget.IGFText
import com.beldalix.core.util.DebugLogger
import com.beldalix.fleamarket.main.pool.view.PoolEventPreviewPager
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

private const val TAG = "PoolSceneEventPreview"

class EventPreviewViewHolder(rootView: View) {

    val container: LinearLayout = rootView.findViewById(2131362195)
    val title: IGFText = rootView.findViewById(2131362196)
    val pager: PoolEventPreviewPager = rootView.findViewById(2131362198)
    val indicator: DotsIndicator = rootView.findViewById(2131362197)

    /**
     * The same adapter instance is set on the pager in init, so its item count drives the loop.
     */
    internal val adapter = EventPreviewAdapter(EventPreviewItemDiffCallback)

    /**
     * A non-null job means looping is on; it is cleared only by stopEventPreviewLooping.
     */
    private var loopJob: Job? = null
    private var loopCallback: EventPreviewScrollListener? = null

    private val startDelayMs = 100
    internal val loopIntervalMs = 5000

    init {
        pager.layoutManager = PoolScrollLayoutManager(this)
        pager.adapter = adapter
        PoolPagerDotsAttacher(0).attach(indicator, pager)
        pager.pageChangeListeners.add(PoolPagerListener(this))
    }

    fun startEventPreviewLooping(model: PoolSceneModel) {
        DebugLogger.log(TAG, false) { "startEventPreviewLooping" }
        // A second start would run two loops and register the listener twice.
        if (loopJob != null) {
            DebugLogger.log(TAG, false) { "event preview looping already started" }
            return
        }
        // With no items there is nothing to advance, and the modulo below would have a zero
        // divisor.
        if (adapter.itemCount <= 0) {
            DebugLogger.log(TAG, false) { "no event preview to loop" }
            return
        }
        loopJob = model.runOnUI {
            delay(startDelayMs.toLong())
            while (isActive) {
                delay(loopIntervalMs.toLong())
                // The item count is read on every tick, so added or removed items are picked up.
                // With 3 items, position 2 wraps to 0.
                val next = (pager.currentItem + 1) % adapter.itemCount
                pager.setCurrentItem(next, true)
            }
        }
        val listener = EventPreviewScrollListener(model, this)
        loopCallback = listener
        pager.addOnScrollListener(listener)
    }

    fun stopEventPreviewLooping() {
        // Job and listener are both cleared so that a later start passes the loopJob guard.
        loopJob?.cancel()
        loopCallback?.let { pager.removeOnScrollListener(it) }
        loopCallback = null
        loopJob = null
        DebugLogger.log(TAG, false) { "stopEventPreviewLooping" }
    }
}
