/*
 * Page callback that passes a fetched first page straight to the model's applyResponse.
 */
package com.beldalix.fleamarket.main.pool.modal

import com.beldalix.fleamarket.main.pool.domain.PoolAnnouncementListResponse

class AnnouncementFirstPageCallback(private val model: AnnouncementModel) :
    (PoolAnnouncementListResponse) -> Unit {
    override fun invoke(it: PoolAnnouncementListResponse) {
        model.apply {
            applyResponse(it)
        }
    }
}
