/*
 * Adapts a String? collector to TextPayload input by forwarding each payload's data unchanged.
 */
package com.beldalix.fleamarket.chat

import com.beldalix.core.ibasics.TextPayload
import kotlinx.coroutines.flow.FlowCollector

class TextMappingCollector(private val upstream: FlowCollector<String?>) : FlowCollector<TextPayload> {

    override suspend fun emit(value: TextPayload) {
        upstream.emit(value.data)
    }

}
