/*
 * Handles taps on the pool tab strip. The mode chooses between selecting a joined pool and opening
 * the create-pool page, and each branch then sends its own click event.
 */
package com.beldalix.fleamarket.main.pool

import android.view.View
import com.beldalix.boost.base.getPageTracker
import com.beldalix.boost.base.trackClicked
import androidx.lifecycle.lifecycleScope
import com.beldalix.boost.openUrl
import kotlinx.coroutines.launch

/**
 * The mode is fixed by which constructor is used: 0 selects the pool, 1 (the add entry) opens the
 * create-pool page.
 */
class HeadTabClickListener private constructor(val mode: Int, val owner: HeadTabAdapterCallback, val holder: PoolTabHolder, val pool: PoolSummary, val position: Int) :
    View.OnClickListener {
        /**
         * Holder before pool gives mode 0. The two constructors differ only in parameter order, so
         * swapping the arguments silently switches the mode.
         */
        constructor(owner: HeadTabAdapterCallback, holder: PoolTabHolder, pool: PoolSummary, position: Int) : this(0, owner, holder, pool, position)
        /**
         * Parameters come as pool then holder, giving mode 1 (the add entry).
         */
        constructor(owner: HeadTabAdapterCallback, pool: PoolSummary, holder: PoolTabHolder, position: Int) : this(1, owner, holder, pool, position)
        override fun onClick(view: View) {
            // Only modes 0 and 1 can occur, because the private constructor is reached only
            // through the two public ones.
            when(mode){
                0 -> {
                    // 点击
                    owner.model.selectPool(pool)
                    owner.onViewSelected(holder.itemView)
                    // Tracking is skipped when the item view has no page tracker, and the index is
                    // sent as a string.
                    holder.itemView.getPageTracker()?.trackClicked(owner.activity, "JoinedPondTab") {
                        it["PONDPSID"] = pool.poolId
                        it["INDEX"] = position.toString()
                    }
                }
                1 -> {
                    // 创建鱼塘
                    owner.model.createPoolUrl.value?.let { url ->
                        owner.activity.lifecycleScope.launch { owner.activity.openUrl(url) }
                    }
                    holder.itemView.getPageTracker()?.trackClicked(owner.activity, "CreatePond", null)
                }
            }
        }
    }
