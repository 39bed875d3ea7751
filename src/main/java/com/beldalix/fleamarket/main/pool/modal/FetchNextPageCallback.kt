/*
 * Appends a newly fetched page of events to the model's current list and publishes whether more
 * pages remain.
 */
package com.beldalix.fleamarket.main.pool.modal

import com.beldalix.fleamarket.main.pool.domain.FishPoolEventTabFeedsItemData
import com.beldalix.fleamarket.main.pool.domain.PoolStarredEventListResponse

internal class FetchNextPageCallback(
    private val model: EventListModel
) : (PoolStarredEventListResponse) -> Unit {
    override fun invoke(response: PoolStarredEventListResponse) {
        val originalItems = model.eventItems.value?.items.orEmpty()
        // A null current list counts as empty, and each event is wrapped with a leading 1; the new
        // holder leaves scrollToPosition null.
        val finalItems = originalItems + response.eventInfoList.map {
            FishPoolEventTabFeedsItemData(1, it)
        }
        model.eventItems.value = EventItemHolder(finalItems)
        model.hasMore.value = response.next

        response.total
    }
}
