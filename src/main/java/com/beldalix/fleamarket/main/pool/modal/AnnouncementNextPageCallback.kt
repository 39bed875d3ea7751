/*
 * Page callback that appends a fetched page to the model's current items, then copies hasNext and
 * total from the response.
 */
package com.beldalix.fleamarket.main.pool.modal

import com.beldalix.fleamarket.main.pool.domain.PoolAnnouncementListResponse

class AnnouncementNextPageCallback(private val model: AnnouncementModel) :
    (PoolAnnouncementListResponse) -> Unit {
    override fun invoke(it: PoolAnnouncementListResponse) {
        model.apply {
            // A new list is built from the old items, or none if itemHolder has no value, plus the
            // page's items; for example, 20 held and 20 fetched gives 40.
            itemHolder.setValue(
                AnnouncementModel.AnnouncementItemHolder(
                    null,
                    ArrayList(itemHolder.value?.announcementItems ?: emptyList()) + it.items
                )
            )
            hasNext.value = it.next
            total.value = it.total
        }
    }
}
