/*
 * Tells the filter list's adapter to redraw all rows whenever a non-null filter list arrives; null
 * values are ignored.
 */
package com.beldalix.boost.multimedia.selector

import androidx.recyclerview.widget.RecyclerView

/**
 * ============================================================================
 * 逻辑：筛选列表刷新
 * 描述：收到非空的筛选项列表时，通知筛选列表的适配器数据已变化
 * ============================================================================
 */
class FilterListRefresher(private val filterRecycler: RecyclerView) : (List<String>?) -> Unit {
    override fun invoke(filters: List<String>?) {
        // The adapter is cast to FilterAdapter, so the recycler must hold one before the first
        // non-null list arrives.
        if (filters != null) {
            (filterRecycler.adapter as FilterAdapter).notifyDataSetChanged()
        }
    }
}
