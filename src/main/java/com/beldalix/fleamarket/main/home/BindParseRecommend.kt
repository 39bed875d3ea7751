/*
 * Parses a detail JSON string into item data and, if parsing succeeds, applies it to the row on
 * the UI through the model.
 */
package com.beldalix.fleamarket.main.home

import com.alibaba.fastjson.JSON
import com.beldalix.core.util.decodeUrl
import com.beldalix.fleamarket.dto.RecommendItemVO

/**
 * 解析返回的商品数据并应用到列表项
 */
class BindParseRecommend(
    private val owner: HomeFeedItemViewHolder,
    private val model: HomeModel,
    private val feed: HomeFeedVO,
    private val applyCollect: (Boolean, Int) -> Unit,
    private val holder: HomeFeedItemViewHolder
) : (String?) -> Unit {
    override fun invoke(json: String?) {
        if (json != null) {
            // Tries the raw text first, then a URL-decoded copy; if both fail or json is null,
            // nothing is applied.
            val vo = runCatching {
                runCatching { JSON.parseObject(json, RecommendItemVO::class.java) }.getOrNull()
                    ?: JSON.parseObject(json.decodeUrl(), RecommendItemVO::class.java)
            }.getOrNull()
            if (vo != null) {
                model.runOnUI {
                    BindApplyDetailCoroutine(vo, feed, applyCollect, holder).run()
                }
            }
        }
    }
}
