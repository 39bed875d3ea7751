/*
 * Fills an MtopRequest2 for the sync-data pull with channelId 1 and, when one applies, the current
 * cursor, sent as inner JSON under req with needEcode set.
 */
package com.beldalix.boost.msg

import com.alibaba.fastjson.JSON
import com.beldalix.basics.net.MtopRequest2
import com.beldalix.core.ibasics.EventHandler

internal class SyncDataRequest(private val cursor: Long?) :
    (EventHandler) -> Unit {
    override fun invoke(mtopRequest: EventHandler) {
        (mtopRequest as MtopRequest2).apply {
            this.apiName = "mtop.idle.global.msg.pull.sync.data"
            this.apiVersion = "1.0"

            val req = mutableMapOf<String, Any?>(
                "channelId" to 1,
            ).also {
                // Only a positive cursor is sent: null becomes -1 and fails the test, as 0 does,
                // while a cursor of 42 adds currentCursor=42.
                cursor.takeIf { c -> (c ?: -1L) > 0L }?.let { c -> it["currentCursor"] = c }
            }
            this.data = JSON.toJSONString(mapOf("req" to JSON.toJSONString(req)))
            this.needEcode = true

        }
    }
}
