/*
 * Holds one tab's feeds and edits them through a copy. loadFeeds returns a JSON round-trip copy,
 * and removeByItemIds changes that copy and stores it back.
 */
package com.beldalix.fleamarket.main.pool

import com.alibaba.fastjson.JSON
import com.beldalix.boost.FeedsKeeper
import com.beldalix.core.util.resetFastjsonKotlinError

class PoolFeedStore(
    tab: PoolTabItem,
    feedsKeeper: FeedsKeeper<PoolFeed>,
) : TabViewModel(
    tab,
    feedsKeeper
) {
    fun loadFeeds(): ArrayList<PoolFeed> {
        // With no feeds yet this is an empty list, which serializes to [] and parses back to an
        // empty ArrayList.
        val rawRaw = feedsKeeper.feeds.value ?: emptyList<PoolFeed>()
        val raw = JSON.toJSONString(rawRaw)
        resetFastjsonKotlinError()
        return JSON.parseArray(
            raw,
            PoolFeed::class.java
        ).let(::ArrayList)
    }

    // 清除匹配商品的收藏状态后把整份数据写回
    fun removeByItemIds(itemIds: List<Any?>) {
        val feeds: List<PoolFeed> = loadFeeds()
        val willRemove: MutableList<PoolFeed> = mutableListOf()
        for(item in feeds) {
            if(itemIds.contains(item.vo.itemId))
                willRemove.add(item)
        }
        willRemove.map {
            it.vo.also { vo ->
                vo.starEvent = false
            }
        }


        // Matching items stay in the list with starEvent set to false, and assigning the whole
        // copy replaces the keeper's value.
        feedsKeeper.feeds.value = feeds
    }

}
