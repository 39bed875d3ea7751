package com.beldalix.fleamarket.main.home

import com.beldalix.fleamarket.R

class HomeItemFeedHolderApplyCollect(
    private val feedDO: HomeFeed,
    private val holder: HomeItemFeedHolder
) : (Boolean, Int) -> Unit {
    /**
     * The collected flag and the count both go into vo before the views update.
     */
    override fun invoke(collected: Boolean, count: Int) {
        this.feedDO.vo.collected = collected
        this.feedDO.vo.collectCnt = count
        if (collected) {
            this.holder.collectIcon.setIcon(R.drawable.collect_background_1)
        } else {
            this.holder.collectIcon.setIcon(R.drawable.collect_background_0)
        }
        this.holder.collectCountView.text = count.toString()
    }
}
