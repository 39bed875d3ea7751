package com.beldalix.fleamarket.chat

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.fleamarket.main.pool.modal.FishPoolAnnouncementModal
import com.beldalix.fleamarket.main.pool.modal.FishPoolStarredEventModal

/**
 * mode comes from the constructor: 0 for chat, 1 for starred events, 2 for announcements. In mode
 * 0 the layoutManager slot holds a ChatControllerWrapper.
 */
class ChatScrollListener: RecyclerView.OnScrollListener {
    val mode: Int
    val layoutManager: Any
    val target: Any


    constructor(wrapper: ChatControllerWrapper, fragment: ChatFragment) {
        this.mode = 0
        this.layoutManager = wrapper
        this.target = fragment
    }

    constructor(layoutManager: LinearLayoutManager, model: FishPoolStarredEventModal.EventListModel) {
        this.mode = 1
        this.layoutManager = layoutManager
        this.target = model
    }

    constructor(layoutManager: LinearLayoutManager, model: FishPoolAnnouncementModal.AnnouncementModel) {
        this.mode = 2
        this.layoutManager = layoutManager
        this.target = model
    }


    private fun handleFishPoolAnnouncementModal(dx: Int, dy: Int, recyclerView: RecyclerView){
        val model = target as FishPoolAnnouncementModal.AnnouncementModel
        // A null hasNext counts as no further page.
        val hasNext = model.hasNext.value ?: false
        // Any state other than IDLE counts as loading and blocks another page request.
        val isLoading = model.loadingState.value != FishPoolAnnouncementModal.AnnouncementModel.LoadingState.IDLE
        val layoutManager = this.layoutManager as LinearLayoutManager
        val totalItemCount = layoutManager.itemCount
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        val loadMoreThreshold = 4
        // With 20 items and the last visible at 16, 16 + 4 >= 20 loads the next page. A first
        // position of -1 means nothing is laid out, so no load.
        if (lastVisibleItemPosition + loadMoreThreshold >= totalItemCount && firstVisibleItemPosition >= 0 && hasNext && !isLoading) {
            model.loadNextPage(recyclerView.context)
        }
    }

    private fun handleFishPoolStarredEventModal(dx: Int, dy: Int, recyclerView: RecyclerView){
        val model = target as FishPoolStarredEventModal.EventListModel
        val hasNext = model.hasMore.value ?: false
        val isLoading = model.loadingState.value != FishPoolStarredEventModal.EventListModel.LoadingState.IDLE
        val layoutManager = this.layoutManager as LinearLayoutManager
        val totalItemCount = layoutManager.itemCount
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        val loadMoreThreshold = 4
        if (lastVisibleItemPosition + loadMoreThreshold >= totalItemCount && firstVisibleItemPosition >= 0 && hasNext && !isLoading) {
            model.loadNextPage(recyclerView.context)
        }
    }


    private fun handleOtherLogic(dx: Int, dy: Int, recyclerView: RecyclerView) {
        val wrapper = this.layoutManager as ChatControllerWrapper

        // Loads older messages when more than 5 are listed and one of the first 5 is in view, with
        // the message at index 0 as anchor.
        if (wrapper.delegate.getSize() > 5 && wrapper.delegate.getPosition() < 5) {
            // 加载更多信息
            val fragment = target as ChatFragment
            // Throws if the fragment's chat model or activity is null.
            fragment.chatModel!!.loadMoreIfNeed(fragment.act!!, wrapper.delegate.getMessage(0))
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

        when(mode){
            0 -> handleOtherLogic(dx, dy, recyclerView)
            1 -> handleFishPoolStarredEventModal(dx, dy, recyclerView)
            else -> handleFishPoolAnnouncementModal(dx, dy, recyclerView)
        }

    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when(mode){
            0 -> {
                // In chat mode the same load check also runs when scrolling settles to idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val wrapper = this.layoutManager as ChatControllerWrapper
                    if (wrapper.delegate.getSize() > 5 && wrapper.delegate.getPosition() < 5) {
                        // 加载更多信息
                        val fragment = target as ChatFragment
                        fragment.chatModel!!.loadMoreIfNeed(fragment.act!!, wrapper.delegate.getMessage(0))
                    }
                }
            }
            else -> return
        }
    }

}
