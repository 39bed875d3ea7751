/*
 * Parses an item JSON string, and on the model's main launcher merges its collect state and counts
 * into the feed when the item ids match.
 */
package com.beldalix.fleamarket.main.home

import com.alibaba.fastjson.JSON
import com.beldalix.core.util.StringCodec
import com.beldalix.fleamarket.dto.RecommendItemVO

class HomeItemFeedHolderCollectResult(
    private val owner: HomeItemFeedHolder,
    private val model: HomeModel,
    private val feedDO: HomeFeed,
    private val applyCollect: (Boolean, Int) -> Unit,
    private val holder: HomeItemFeedHolder
) : (String?) -> Unit {
    override fun invoke(json: String?) {
        // A null string is ignored, so nothing is parsed or updated.
        if (json == null) return
        // 直接解析失败时，先处理字符串再解析
        val vo = runCatching {
            // The outer runCatching turns a failure of the second, unescaped parse into null, so
            // bad input updates nothing.
            runCatching { JSON.parseObject(json, RecommendItemVO::class.java) }.getOrNull()
                ?: JSON.parseObject(StringCodec.unescape(json), RecommendItemVO::class.java)
        }.getOrNull()
        vo?.let {
            model.launchMain {
                // A result for any other itemId is dropped.
                if (it.itemId == feedDO.vo.itemId) {
                    // collectCnt is copied only inside this branch, so a count without a collected
                    // flag is ignored.
                    it.collected?.let { b ->
                        feedDO.collected = b
                        if (it.collectCnt != null) {
                            feedDO.collectCnt = it.collectCnt!!.toInt()
                        }
                        applyCollect(feedDO.collected == true, feedDO.collectCnt)
                    }
                    // Counts only grow: a detailPvCnt of 5 against a stored 7 leaves 7, and a null
                    // stored count compares as 0.
                    if (it.detailPvCnt != null && it.detailPvCnt!!.toInt() > (feedDO.pvCnt ?: 0)) {
                        feedDO.pvCnt = it.detailPvCnt!!.toInt()
                        holder.pvCountView.text = (feedDO.pvCnt ?: 0).toString()
                    }
                    if (it.commentCnt != null && it.commentCnt!!.toInt() > (feedDO.commentCnt ?: 0)) {
                        feedDO.commentCnt = it.commentCnt!!.toInt()
                        holder.commentCountView.text = (feedDO.commentCnt ?: 0).toString()
                    }
                }
            }
        }
    }
}
