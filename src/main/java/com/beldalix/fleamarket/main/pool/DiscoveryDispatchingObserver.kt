package com.beldalix.fleamarket.main.pool

import androidx.lifecycle.Observer
import com.beldalix.boost.base.findAncestorOfType
import com.beldalix.fleamarket.main.pool.domain.PoolPromotionVO

/**
 * The discovery scene's kinds of PoolDispatchingObserver (6: a tab's feeds into its list, created by
 * PoolFeedAdapter; 7: the selected tab into the pager, created by DiscoveryScene). eventId picks the
 * branch, and target, extra and t are cast to that branch's types.
 */
class DiscoveryDispatchingObserver(@JvmField val eventId: Int, @JvmField val target: Any, @JvmField val extra: Any?) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        if(eventId == 6){//PoolTabModule>>DiscoveryFeeds
            target as PoolTabModule
            extra as DiscoveryFeeds
            @Suppress("UNCHECKED_CAST")
            t as List<PoolPromotionItem>
            if(target.feedsKeeper.loading.value==true){
                // Exactly one footer item is appended to a new list. Loading wins first; otherwise
                // more than 3 items gives "no-more" and 0 to 3 items gives "blank". For example, 3
                // items while not loading gets the blank footer. The time suffix makes each footer
                // key differ between emissions.
                extra.adapter.submitList(t + PoolPromotionItem(PoolPromotionVO(),"-100-loading-"+System.currentTimeMillis()))
            }else if(t.size>3){
                extra.adapter.submitList(t + PoolPromotionItem(PoolPromotionVO(),"-200-no-more-"+System.currentTimeMillis()))
            }else{
                extra.adapter.submitList(t + PoolPromotionItem(PoolPromotionVO(),"-300-blank-"+System.currentTimeMillis()))
            }
                if(extra.feedsAppear.value==true) {
                    extra.findAncestorOfType(DiscoveryScene::class.java)?.hideFeedsStateAnim()
                }
            return
        }

        if(eventId == 7){//TabLikeModel>>DiscoveryScene
            target as TabLikeModel
            extra as DiscoveryScene
            t as PoolTab2
            // index stays -1 when actionData is null or no tabId matches (a discovery pool's tabs
            // all carry poolId "0"). The pager then stays
            // put, but the state animation still shows.
            var index = -1
            val pools = target.actionData.value
            if(pools!=null) for ((i,poolTab) in pools.withIndex()) {
                if (t.tabId == poolTab.tabId) {
                    index=i
                    break
                }
            }
            // This skips setCurrentItem when the pager is already on the matching page.
            if(index>=0 && extra.viewPager.currentItem!=index){
                extra.viewPager.setCurrentItem(index)
            }
            extra.showFeedsStateAnim()
            return
        }

    }
}
