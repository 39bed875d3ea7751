/*
 * When the event preview's list comes to rest, the preview looping is stopped and started again
 * with the pool scene model, on that model's UI scope.
 */
package com.beldalix.fleamarket.main.pool

import androidx.recyclerview.widget.RecyclerView

/** The event preview's scroll listener (PoolScrollListener's kind 0, beside EventPreviewViewHolder that creates it). */
class EventPreviewScrollListener(
    val target: Any?,
    val arg: Any?,
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // target and arg are cast only once scrolling goes idle, so a wrong pairing fails
            // here, not when the listener is made.
            val model = target as PoolSceneModel
            val viewHolder = arg as EventPreviewViewHolder
            model.runOnUI {
                viewHolder.stopEventPreviewLooping()
                viewHolder.startEventPreviewLooping(model)
            }
        }
    }
}
