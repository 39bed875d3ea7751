package com.beldalix.fleamarket.chat

import androidx.recyclerview.widget.RecyclerView

/**
 * The chat list's scroll listener (the pool lists' kinds stand beside them: main/pool/modal
 * FishPoolStarredEventScrollListener, FishPoolAnnouncementScrollListener). The layoutManager slot
 * holds a ChatControllerWrapper.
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

        handleOtherLogic(dx, dy, recyclerView)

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
