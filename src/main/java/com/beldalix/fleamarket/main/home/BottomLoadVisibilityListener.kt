/*
 * Decides what the footer row under the feed shows from two inputs: whether another page exists
 * and the current flow state. With no next page, the row shows only the end view, and only once
 * enough feeds are loaded; otherwise the whole row is hidden. With a next page, the row shows only
 * the progress view while loading and is hidden in any other state.
 */
package com.beldalix.fleamarket.main.home

import androidx.core.view.isVisible
import com.beldalix.boost.FeedsKeeper
import com.beldalix.boost.FlowState
import com.beldalix.boost.LoadingState

class BottomLoadVisibilityListener(
    private val holder: HomeBottomLoadHolder,
    private val keeper: FeedsKeeper<*>,
) : (Boolean, FlowState) -> Unit {
    override fun invoke(hasNext: Boolean, showState: FlowState) {
        if (!hasNext) {
            // A null feed list counts as zero. With exactly 3 feeds the row stays hidden, and with
            // 4 the end view appears.
            val count = keeper.feeds.value?.size ?: 0
            // Show the end marker only when more than three feeds are loaded
            if (count > 3) {
                holder.rootView.isVisible = true
                holder.progressView.isVisible = false
                holder.endView.isVisible = true
            } else {
                holder.rootView.isVisible = false
            }
        } else {
            // Any state other than LoadingState hides the row, even though more pages exist.
            if (showState is LoadingState) {
                holder.rootView.isVisible = true
                holder.progressView.isVisible = true
                holder.endView.isVisible = false
            } else {
                holder.rootView.isVisible = false
            }
        }
    }
}
