/*
 * Forwards only text payloads from a result stream to the upstream collector and silently drops
 * every other result kind.
 */
package com.beldalix.fleamarket.chat

import com.beldalix.core.ibasics.ResultBase
import com.beldalix.core.ibasics.TextPayload
import kotlinx.coroutines.flow.FlowCollector

class UserMsgFilter(
    val upstream: FlowCollector<TextPayload>
) : FlowCollector<ResultBase> {
    override suspend fun emit(value: ResultBase) {
        if (value is TextPayload) {
            upstream.emit(value)
        }
    }
}
