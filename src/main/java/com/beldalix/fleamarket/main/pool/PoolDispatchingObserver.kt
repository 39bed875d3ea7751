package com.beldalix.fleamarket.main.pool

import androidx.lifecycle.Observer
import com.beldalix.boost.StartEvent
import com.beldalix.boost.base.findAncestorOfType
import com.beldalix.fleamarket.dto.RecommendItemVO
import com.beldalix.fleamarket.main.pool.detail.SingleDetailFragment

/**
 * The pool feed page's bindings of boost/web's DispatchingObserver (ids 9 to 11, which PoolFeeds creates; 6 and 7 are
 * DiscoveryDispatchingObserver, 8 PoolRefreshOnShowObserver, 4, 5, 12 and the TabLikeScene default
 * SceneDispatchingObserver). eventId picks the branch, and target, extra and t are cast to
 * that branch's types, so a mismatched pairing throws ClassCastException.
 */
class PoolDispatchingObserver(@JvmField val eventId: Int, @JvmField val target: Any, @JvmField val extra: Any?) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        if(eventId == 9){//TabViewModel>>PoolFeeds
            target as TabViewModel
            extra as PoolFeeds
            t as List<*>
            if(target.feedsKeeper.loading.value==true){
                // Same footer rule as id 6: loading, then more than 3 items for no-more, else
                // blank.
                extra.adapter.submitList(t + PoolFeed(RecommendItemVO(), "-100-loading-"+System.currentTimeMillis()))
            }else if(t.size>3){
                extra.adapter.submitList(t + PoolFeed(RecommendItemVO(), "-200-no-more-"+System.currentTimeMillis()))
            }else{
                extra.adapter.submitList(t + PoolFeed(RecommendItemVO(), "-300-blank-"+System.currentTimeMillis()))
            }
            if(extra.feedsAppear.value==true) {
                extra.findAncestorOfType(PoolScene::class.java)?.hideFeedRefreshAnim()
            }
            return
        }

        if(eventId == 10){//FishPoolTabFragment>>PoolFeeds
            target as PoolFeeds
            extra as FishPoolTabFragment
            t as Boolean
            PoolFeeds.refreshTab(target,extra,t)
            return
        }

        if(eventId == 11){//SingleDetailFragment>>PoolFeeds
            target as PoolFeeds
            extra as SingleDetailFragment
            t as Boolean
            PoolFeeds.refreshDetail(target,extra,t)
            return
        }

    }
}
