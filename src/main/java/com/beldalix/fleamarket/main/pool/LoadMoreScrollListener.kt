/*
 * Asks the model for more feeds of this tab on every scroll-state change while five or fewer items
 * remain past the last visible one. For example, 20 items with the last visible at 15 gives 5,
 * which loads.
 */
package com.beldalix.fleamarket.main.pool

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 加载更多
 */
class LoadMoreScrollListener(
    private val feeds: PoolFeeds,
    private val model: PoolSceneModel,
    private val tab: PoolTabItem,
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val manager = feeds.recycler.layoutManager as LinearLayoutManager
        if (manager.itemCount - manager.findLastVisibleItemPosition() <= 5) {
            //加载更多数据
            model.loadFeeds(feeds.ctx as AppCompatActivity, tab)
        }
    }
}
