package com.beldalix.fleamarket.main.pool

import androidx.lifecycle.Observer
import com.beldalix.fleamarket.main.pool.detail.SingleDetailModel

/**
 * PoolDispatchingObserver's kinds that nothing creates (ids 4, 5, 12; any other id is the
 * TabLikeScene branch at the end). eventId picks the branch, and target, extra and t are cast to
 * that branch's types, so a mismatched pairing throws ClassCastException.
 */
class SceneDispatchingObserver(@JvmField val eventId: Int, @JvmField val target: Any, @JvmField val extra: Any?) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        if(eventId == 4){//FishPoolModel>>DiscoveryFeeds
            target as DiscoveryFeeds
            extra as FishPoolModel
            t as Boolean
            DiscoveryFeeds.refreshOnFishPoolShow(target,extra,t)
            return
        }

        if(eventId == 5){//SingleDetailModel>>DiscoveryFeeds
            target as DiscoveryFeeds
            extra as SingleDetailModel
            t as Boolean
            DiscoveryFeeds.refreshOnDetailShow(target,extra,t)
            return
        }

        if(eventId == 12){//TabLikeModel>>PoolMultiTab
            target as TabLikeModel
            extra as PoolMultiTab
            t as PoolTab2
            PoolMultiTab.scrollToSelectedTab(target,extra,t)
            return
        }

        //TabLikeModel>>TabLikeScene
        target as TabLikeScene
        // This is the default branch, taken for every eventId not matched above.
        extra as TabLikeModel
        t as TabLikeState
        TabLikeScene.onTabStateChanged(target,extra,t)
    }
}
