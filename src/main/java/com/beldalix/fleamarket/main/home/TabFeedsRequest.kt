/*
 * Fills a request for one page of a tab's home feed, serializing user, page, tab, session and
 * optional filters into a JSON parameter string.
 */
package com.beldalix.fleamarket.main.home

import com.alibaba.fastjson.JSON
import com.beldalix.basics.net.MtopRequest2
import com.beldalix.core.ibasics.EventHandler

internal class TabFeedsRequest(
    private val tabCode: String,
    private val userId: String,
    private val pageNumber: Int,
    private val subTabCode: String?,
    private val divisionId: String?,
    private val gps: String?
) : (EventHandler) -> Unit {
    override fun invoke(request: EventHandler) {
        request as MtopRequest2
        request.apiName = "mtop.idle.global.mtop.recommend.home.feeds"
        request.apiVersion = "1.0"
        // Null when tabCode has no entry in feedKeys.
        request.cacheKey = HomeNetwork.feedKeys[tabCode]
        // LinkedHashMap keeps insertion order, so keys appear in the JSON in the order put below;
        // null optionals are omitted.
        request.sessionId = JSON.toJSONString(LinkedHashMap<String, Any?>().apply {
            put("lastLoginUserId", userId)
            put("pageNumber", pageNumber)
            put("tabCode", tabCode)
            if (subTabCode != null) put("subTabCode", subTabCode)
            // For example, tabCode "hot" with sequence 3 gives "hot-3".
            put("sessionId", "$tabCode-${HomeNetwork.sessionSequence}")
            if (divisionId != null) put("divisionId", divisionId)
            if (gps != null) put("gps", gps)
        })
    }
}
