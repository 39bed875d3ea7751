/*
 * Applies an item update message to the matching feed row. It parses the message, then through
 * runOnUI copies the collect, view and comment counts into the feed and its views.
 */
package com.beldalix.fleamarket.main.pool

import com.alibaba.fastjson.JSON
import com.beldalix.core.util.decodeUrl
import com.beldalix.fleamarket.dto.RecommendItemVO

internal class RecommendUpdateHandler(
    private val model: PoolSceneModel,
    private val feedDO: PoolFeed,
    private val applyCollect: (Boolean, Int) -> Unit,
    private val holder: PoolItemFeedHolder,
) : (String?) -> Unit {
    override fun invoke(msg: String?) {
        if (msg == null) return
        // Falls back to parsing the decoded message when the raw one cannot be parsed
        val updated = runCatching {
            runCatching { JSON.parseObject(msg, RecommendItemVO::class.java) }
                .getOrNull() ?: JSON.parseObject(msg.decodeUrl(), RecommendItemVO::class.java)
        }.getOrNull() ?: return
        model.runOnUI {
            // Messages for another item are ignored.
            if (updated.itemId != feedDO.vo.itemId) return@runOnUI
            updated.collected?.let {
                feedDO.collected = it
                // The collect count changes only together with a collected flag, and the combined
                // state is pushed to applyCollect.
                updated.collectCnt?.let { c -> feedDO.collectCnt = c.toInt() }
                applyCollect(feedDO.collected ?: false, feedDO.collectCnt)
            }
            updated.detailPvCnt?.let {
                val n = it.toInt()
                // The view count only grows: a stored 12 with an incoming 10 keeps 12.
                if (n > (feedDO.pvCnt ?: 0)) {
                    feedDO.pvCnt = n
                    holder.pvCountText.text = (feedDO.pvCnt ?: 0).toString()
                }
            }
            updated.commentCnt?.let {
                feedDO.commentCnt = it.toInt()
                // A zero count shows empty text.
                holder.commentCountText.text =
                    if ((feedDO.commentCnt ?: 0) > 0) (feedDO.commentCnt ?: 0).toString() else ""
            }
        }
    }
}
