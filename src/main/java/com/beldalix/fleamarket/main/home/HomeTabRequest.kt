/*
 * Fills a request for the home header API with its name, version, the shared tabs cache key and a
 * JSON parameter holding the user id.
 */
package com.beldalix.fleamarket.main.home

import com.alibaba.fastjson.JSON
import com.beldalix.basics.net.MtopRequest2
import com.beldalix.core.ibasics.EventHandler

internal class HomeTabRequest(private val userId: String) : (EventHandler) -> Unit {
    override fun invoke(request: EventHandler) {
        // Throws ClassCastException unless the handler is an MtopRequest2.
        request as MtopRequest2
        request.apiName = "mtop.idle.global.mtop.recommend.home.head"
        request.apiVersion = "1.0"
        request.cacheKey = HomeNetwork.tabsKey
        request.sessionId = JSON.toJSONString(LinkedHashMap<String, Any?>().apply {
            put("lastLoginUserId", userId)
        })
    }
}
