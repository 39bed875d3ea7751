/*
 * Wraps a pool head response as a serializable navigation payload and flattens its events into
 * preview items.
 */
package com.beldalix.fleamarket.main.pool

import com.beldalix.core.base.Navigation
import com.beldalix.fleamarket.main.pool.domain.PoolHeadResponse
import java.io.Serializable

data class EventPreview(val head: PoolHeadResponse) : Navigation, Serializable {

    fun hasPreview(): Boolean = getItems().isNotEmpty()

    /**
     * Rebuilds the list on each call; null events or items give an empty list, and a missing time,
     * title or address becomes 0L or empty text.
     */
    fun getItems(): List<EventPreviewItem> {
        return head
            .events
            ?.items
            ?.map {
                EventPreviewItem(
                    itemId = it.data.itemId,
                    startTime = it.data.eventInfo?.startTimeStamp ?: 0L,
                    eventName = it.data.title ?: "",
                    location = it.data.eventInfo?.address ?: ""
                )
            } ?: emptyList()
    }
}
