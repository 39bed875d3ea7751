/*
 * Stops exposure tracking for the row's item view with respect to the given recycler.
 */
package com.beldalix.fleamarket.main.home

import com.beldalix.boost.base.untrackExposure

/**
 * 绑定取消曝光（依赖RecyclerView）
 */
class BindUntrackExposure(
    private val holder: HomeFeedItemViewHolder,
    private val recycler: HomeFeedsRecycler
) : () -> Unit {
    override fun invoke() {
        holder.itemView.untrackExposure(recycler)
    }
}
