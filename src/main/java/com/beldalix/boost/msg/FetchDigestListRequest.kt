/*
 * Fills an MtopRequest2 for the digest-list call, paging from sortIndex with count and a filter of
 * session types. The body is the nested req JSON, with needEcode set.
 */
package com.beldalix.boost.msg

import com.alibaba.fastjson.JSON
import com.beldalix.basics.net.MtopRequest2
import com.beldalix.core.ibasics.EventHandler

internal class FetchDigestListRequest(private val sortIndex: Long,
                                      private val count: Int,
                                      private val sessionTypes: List<MsgConstants.SessionType>) :
    (EventHandler) -> Unit {
    override fun invoke(mtopRequest: EventHandler) {
        (mtopRequest as MtopRequest2).apply {
            this.apiName = "mtop.idle.global.msg.list.digest"
            this.apiVersion = "1.0"
            val req = mapOf(
                "sortIndex" to sortIndex,
                "count" to count,
                "sessionTypes" to sessionTypes.map { it.sessionType }
            )
            this.data = JSON.toJSONString(mapOf("req" to JSON.toJSONString(req)))
            this.needEcode = true
        }
    }

}
