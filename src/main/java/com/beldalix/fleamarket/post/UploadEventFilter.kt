/*
 * Passes values to upstream only when they are TextPayload; nulls and all other types are dropped
 * silently.
 */
package com.beldalix.fleamarket.post

import com.beldalix.core.ibasics.TextPayload
import kotlinx.coroutines.flow.FlowCollector

/**
 * 中间件层
 * 只把 TextPayload 类型的值发送给下游。
 */
class UploadEventFilter(
    private val upstream: FlowCollector<TextPayload>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (value is TextPayload) {
            upstream.emit(value)
        }
    }
}
