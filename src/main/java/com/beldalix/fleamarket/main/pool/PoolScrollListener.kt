/*
 * On each scroll state change of the head tab recycler, loads more pools when the last visible row
 * is within five of the end and the model reports more pages.
 */
package com.beldalix.fleamarket.main.pool

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PoolScrollListener(
    val caseId: Int,
    val target: Any?,
    val arg: Any?,
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (caseId) {
            else -> {
                val model = target as PoolHeadTab
                val vm = arg as FishPoolModel
                val layoutManager = model.recycler.layoutManager as LinearLayoutManager
                val total = layoutManager.itemCount
                val lastVisible = layoutManager.findLastVisibleItemPosition()
                // E.g. 20 items with row 15 last visible gives 5 and loads; row 14 gives 6 and
                // does not.
                if (total - lastVisible <= 5 && vm.hasMore.value == true) {
                    val activity = model.context as AppCompatActivity
                    vm.loadMorePools(activity)
                }
            }
        }
    }
}
