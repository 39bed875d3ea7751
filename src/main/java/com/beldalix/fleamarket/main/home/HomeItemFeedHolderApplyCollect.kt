package com.beldalix.fleamarket.main.home

import com.beldalix.fleamarket.R

class HomeItemFeedHolderApplyCollect(
    private val feedDO: HomeFeed,
    private val holder: HomeItemFeedHolder
) : (Boolean, Int) -> Unit {
    /**
     * p1 is the collected flag and p2 the count; both go into vo before the views update.
     */
    override fun invoke(p1: Boolean, p2: Int) {
        this.feedDO.vo.collected = p1
        this.feedDO.vo.collectCnt = p2
        if (p1) {
            this.holder.collectIcon.setIcon(R.drawable.collect_background_1)
        } else {
            this.holder.collectIcon.setIcon(R.drawable.collect_background_0)
        }
        this.holder.collectCountView.text = p2.toString()
    }
}
