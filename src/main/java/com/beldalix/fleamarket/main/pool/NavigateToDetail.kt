package com.beldalix.fleamarket.main.pool

import android.content.Context
import com.alibaba.fastjson.JSON
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.open2
import com.beldalix.core.ibasics.CacheType

suspend fun navigateToDetail(ctx: Context, feedDO: PoolFeed) {
	// The detail page reads the item from this memory cache entry
	ctx.moduleCenter().cache()
		.save(
			"GOOFISH_ITEM_DETAIL_PAGE_DETAIL_TEMP_KEY",
			JSON.toJSONString(feedDO.vo),
			CacheType.MemoryOnly
		)
	// Runs after the cache save above. Both itemId and id carry the feed id.
	ctx.open2("beldalix://itemDetail", mapOf("itemId" to feedDO.id, "id" to feedDO.id))
}
