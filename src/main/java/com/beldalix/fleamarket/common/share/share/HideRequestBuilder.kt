/*
 * Configures the network request that hides an item. It sets the API name and version, and puts
 * the item id with unHide false into sessionId as JSON.
 */
package com.beldalix.fleamarket.common.share.share

import com.alibaba.fastjson.JSON
import com.beldalix.basics.net.MtopRequest2
import com.beldalix.core.ibasics.EventHandler

internal class HideRequestBuilder(private val itemId:Long?) : (EventHandler) -> Unit {
    override operator fun invoke(mtopRequest: EventHandler) {
        // The handler must be an MtopRequest2, or this cast throws ClassCastException.
        val request = mtopRequest as MtopRequest2
        request.apiName = "mtop.idle.global.mtop.interact.item.hide"
        request.apiVersion = "1.0"
        request.sessionId = JSON.toJSONString(mapOf("itemId" to itemId, "unHide" to false))
        request.needEcode = true
    }
}
