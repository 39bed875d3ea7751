/*
 * Asks the announcement model for its next page while the list scrolls. On each onScrolled call it
 * reads the model's hasNext and loading state and the layout manager's positions. It fetches only
 * when the last visible row is within four rows of the end. Any loading state other than IDLE
 * holds the fetch back.
 */
package com.beldalix.fleamarket.main.pool.modal

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The announcement list's scroll listener: loads the next page near the end.
 */
class FishPoolAnnouncementScrollListener(val layoutManager: LinearLayoutManager, val target: AnnouncementModel) : RecyclerView.OnScrollListener() {

    private fun handleFishPoolAnnouncementModal(dx: Int, dy: Int, recyclerView: RecyclerView){
        val model = target as AnnouncementModel
        val hasNext = model.hasNext.value ?: false
        val isLoading = model.loadingState.value != AnnouncementModel.LoadingState.IDLE
        val layoutManager = this.layoutManager as LinearLayoutManager
        val totalItemCount = layoutManager.itemCount
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        val loadMoreThreshold = 4
        // findFirstVisibleItemPosition is -1 while no row is laid out, which blocks loading on an
        // empty list. Example: 20 items with the last visible at 16 gives 16 + 4 >= 20, so it
        // fetches.
        if (lastVisibleItemPosition + loadMoreThreshold >= totalItemCount && firstVisibleItemPosition >= 0 && hasNext && !isLoading) {
            model.fetchNextPage(recyclerView.context)
        }
    }


    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        handleFishPoolAnnouncementModal(dx, dy, recyclerView)
    }
}
