/*
 * Footer row of the home feed that switches between a progress, a retry and an end-of-list view.
 * Each bind first cancels the observers left by the previous bind. It then observes the tab's
 * feeds keeper twice, once on hasNext and once on showState, through BottomLoadObserver. Both
 * observers feed the same setup lambda, and each reads the other value from the keeper, so either
 * change redraws the footer.
 */
package com.beldalix.fleamarket.main.home

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.FlowState
import com.beldalix.boost.LoadingState
import com.beldalix.boost.ReadyState
import com.beldalix.boost.base.findHostPage
import com.beldalix.core.util.observeWithCancel
import com.beldalix.fleamarket.R

class BottomLoadHolder(view: RecyclerView) :
    BaseFeedHolder(
        view,
        LayoutInflater.from(view.context).inflate(R.layout.item_feeds_bottom_load, view, false)
    ) {
    private val progressView: View = rootView.findViewById(R.id.progress_view)
    private val endView: View = rootView.findViewById(R.id.end_view)
    private val retryView: View = rootView.findViewById(R.id.retry_view)

    override fun bind(
        model: HomeModel,
        recycler: HomeFeedsRecycler,
        i: Int,
        tab: HomeTab,
        feed: HomeFeedVO,
    ) {
        // Cancels the previous bind's observers so a recycled holder stops reacting to an earlier
        // keeper.
        runPendingActions()
        // With no keeper for this tab, the footer keeps its current views and nothing is observed.
        val keeper = model.getFeedsKeeper(context, tab) ?: return
        val setup: (hasNext: Boolean, loadingState: FlowState) -> Unit = { hasNext, loadingState ->
            when (loadingState) {
                is LoadingState -> {
                    progressView.visibility = View.VISIBLE
                    endView.visibility = View.GONE
                    retryView.visibility = View.GONE
                }

                is ReadyState -> {
                    progressView.visibility = View.GONE
                    endView.visibility = View.GONE
                    retryView.visibility = View.VISIBLE
                }

                else -> {
                    progressView.visibility = View.GONE
                    // Shows the end marker only when no further page exists.
                    endView.visibility = if (hasNext) View.GONE else View.VISIBLE
                    retryView.visibility = View.GONE
                }
            }
        }
        addPendingAction(keeper.hasNext.observeWithCancel(recycler.findHostPage(), BottomLoadObserver(setup, keeper, 0)))
        addPendingAction(keeper.showState.observeWithCancel(recycler.findHostPage(), BottomLoadObserver(setup, keeper, 1)))
    }
}
