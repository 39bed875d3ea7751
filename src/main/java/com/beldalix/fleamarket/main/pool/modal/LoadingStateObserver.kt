/*
 * Shows or hides a loading footer's progress bar as loading states arrive from LiveData.
 */
package com.beldalix.fleamarket.main.pool.modal

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

/**
 * Kind 0 expects a AnnouncementLoadingViewHolder with announcement loading states (the starred-event list's
 * kind is EventLoadingStateObserver, beside that list).
 */
class LoadingStateObserver(private val holder: RecyclerView.ViewHolder, private val kind: Int) :
    Observer<Any?> {
    override fun onChanged(t: Any?) {
        when (kind) {
            0 -> {
                val loadingObserverHolder = holder as AnnouncementLoadingViewHolder
                // Kind 0 casts both holder and value, so the holder must be an
                // AnnouncementLoadingViewHolder and each emitted value a LoadingState, or the cast
                // throws.
                val loadingState = t as AnnouncementModel.LoadingState
                // Only LOADING shows the indicator; every other state hides it.
                if (loadingState == AnnouncementModel.LoadingState.LOADING) {
                    loadingObserverHolder.progressIndicatorLazy.value.visibility = View.VISIBLE
                } else {
                    loadingObserverHolder.progressIndicatorLazy.value.visibility = View.GONE
                }
            }
        }
    }
}
