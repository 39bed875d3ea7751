/*
 * Provides a callback that accepts a starred-event list response and ignores it.
 */
package com.beldalix.fleamarket.main.pool.modal

import com.beldalix.fleamarket.main.pool.domain.PoolStarredEventListResponse

internal object EmptyResponseCallback : (PoolStarredEventListResponse) -> Unit {
    override fun invoke(response: PoolStarredEventListResponse) {
    }
}
