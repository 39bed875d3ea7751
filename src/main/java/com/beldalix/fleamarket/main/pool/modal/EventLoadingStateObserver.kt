package com.beldalix.fleamarket.main.pool.modal

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

/**
 * LoadingStateObserver's starred-event kind: expects a LoadingViewHolder with event loading states.
 * A null value fails the cast. Every state other than LOADING hides the indicator.
 */
class EventLoadingStateObserver(private val holder: RecyclerView.ViewHolder, private val kind: Int) :
    Observer<Any?> {
    override fun onChanged(t: Any?) {
        val loadingObserverHolder = holder as LoadingViewHolder
        val loadingState = t as FishPoolStarredEventModal.EventListModel.LoadingState
        if (loadingState == FishPoolStarredEventModal.EventListModel.LoadingState.LOADING) {
            loadingObserverHolder.indicator.value.visibility = View.VISIBLE
        } else {
            loadingObserverHolder.indicator.value.visibility = View.GONE
        }
    }
}
