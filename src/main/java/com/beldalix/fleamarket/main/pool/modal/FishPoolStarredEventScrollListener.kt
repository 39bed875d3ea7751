/*
 * Checks the model's page flags and the visible range on every scroll, and asks the model for the
 * next page once the last visible row is within four rows of the end.
 */
package com.beldalix.fleamarket.main.pool.modal

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The starred-event list's scroll listener: loads the next page near the end.
 */
class FishPoolStarredEventScrollListener(val layoutManager: LinearLayoutManager, val target: FishPoolStarredEventModal.EventListModel) : RecyclerView.OnScrollListener() {

    private fun handleFishPoolStarredEventModal(dx: Int, dy: Int, recyclerView: RecyclerView){
        val model = target as FishPoolStarredEventModal.EventListModel
        // A null hasMore counts as no further page.
        val hasNext = model.hasMore.value ?: false
        // Any state but IDLE blocks another request.
        val isLoading = model.loadingState.value != FishPoolStarredEventModal.EventListModel.LoadingState.IDLE
        val layoutManager = this.layoutManager as LinearLayoutManager
        val totalItemCount = layoutManager.itemCount
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        val loadMoreThreshold = 4
        // With 15 rows and the last visible at 11, 11 + 4 >= 15 loads. A first position of -1
        // means no rows are laid out.
        if (lastVisibleItemPosition + loadMoreThreshold >= totalItemCount && firstVisibleItemPosition >= 0 && hasNext && !isLoading) {
            model.loadNextPage(recyclerView.context)
        }
    }



    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        handleFishPoolStarredEventModal(dx, dy, recyclerView)
    }
}
