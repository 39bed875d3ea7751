package com.beldalix.fleamarket.main.pool

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSmoothScroller
import com.beldalix.core.util.DebugLogger

/**
 * 事件轮播使用的 LayoutManager，平滑滚动时使用自定义的 scroller
 */
class CustomScrollerLinearLayoutManager(
    val holder: EventPreviewViewHolder
) : LinearLayoutManager(holder.pager.context, RecyclerView.VERTICAL, false) {
    /**
     * A fresh LinearSmoothScroller is built on every call, so no scroller state carries over between scrolls.
     */
    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        LinearSmoothScroller(recyclerView.context).run {
            targetPosition = position
            DebugLogger.d("PoolSceneEventPreview", false) { "smoothScrollToPosition: $position" }
            startSmoothScroll(this)
        }
    }
}
