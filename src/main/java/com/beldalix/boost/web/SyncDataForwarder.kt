package com.beldalix.boost.web

import com.alibaba.fastjson.JSON
import com.beldalix.boost.msg.SyncData
import kotlinx.coroutines.flow.FlowCollector

// Forwards sync messages newer than sinceTimestamp to the web view as "ACCSIMReceived" events.
class SyncDataForwarder(
    @JvmField val sinceTimestamp: Long,
    @JvmField val dispatcher: IGFCoreWebView
) : FlowCollector<SyncData> {

    override suspend fun emit(value: SyncData) {
        // A null timestamp counts as 0, and equal timestamps are skipped, so only strictly newer
        // messages pass.
        if ((value.timestamp ?: 0L) <= sinceTimestamp) return
        if (!value.data.isNullOrEmpty()) {
            dispatcher.emitEvent("ACCSIMReceived", JSON.toJSONString(mapOf("data" to JSON.parseObject(value.data!!))))
        }
    }
}
