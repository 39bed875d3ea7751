package com.beldalix.fleamarket.main.pool

import android.view.View
import com.beldalix.boost.base.getPageTracker
import com.beldalix.boost.base.trackClicked

/**
 * The mode is fixed by which constructor is used: 0 selects the tab, 1 removes the pool.
 */
class HeadTabClickListener private constructor(val mode: Int, val owner: HeadTabAdapter, val holder: HeadTabAdapter.TabViewHolder, val pool: PoolListItem, val position: Int) :

    View.OnClickListener {

        /**
         * Parameters come as holder then pool, giving mode 0 (tab click).
         */
        constructor(owner: HeadTabAdapter, holder: HeadTabAdapter.TabViewHolder, pool: PoolListItem, position: Int) : this(0, owner, holder, pool, position)
        /**
         * Parameters come as pool then holder, giving mode 1 (remove).
         */
        constructor(owner: HeadTabAdapter, pool: PoolListItem, holder: HeadTabAdapter.TabViewHolder, position: Int) : this(1, owner, holder, pool, position)

        override fun onClick(view: View) {
            when(mode){
                0 -> {
                    // 点击
                    owner.model.selectedTabId.value?.let {
                        owner.model.runInScope(SelectTabAction(owner, it))
                    }
                    holder.itemView.getPageTracker()?.trackClicked(
                        owner.context, "JoinedPondTab", JoinedTabTrackAction(pool, position)
                    )
                }
                1 -> {
                    // 删除
                    owner.model.removePool(pool)
                    // 更新状态
                    owner.model.joinStatuses[pool.poolId]?.value = false
                    owner.onItemAction(holder.itemView)
                    // 跟踪删除
                    holder.itemView.getPageTracker()?.trackClicked(
                        owner.context, "JoinedPondTab",
                        JoinedPondRemoveAction(pool, position)
                    )
                }
            }
        }
    }
