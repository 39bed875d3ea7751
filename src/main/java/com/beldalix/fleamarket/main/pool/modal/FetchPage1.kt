package com.beldalix.fleamarket.main.pool.modal

import com.beldalix.fleamarket.main.pool.domain.PoolAnnouncementListResponse

/**
 * Ignores the response; fits where a page callback must do nothing.
 */
object FetchPage1 : (PoolAnnouncementListResponse) -> Unit {
    override fun invoke(it: PoolAnnouncementListResponse) {
    }
}
