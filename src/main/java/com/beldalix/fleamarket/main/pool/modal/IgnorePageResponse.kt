/*
 * Page callback that discards the response, leaving fetchPage to update only currentPage and
 * loading state.
 */
package com.beldalix.fleamarket.main.pool.modal

import com.beldalix.fleamarket.main.pool.domain.PoolAnnouncementListResponse

object IgnorePageResponse : (PoolAnnouncementListResponse) -> Unit {
    override fun invoke(it: PoolAnnouncementListResponse) {
    }
}
