/*
 * Applies a fetched response to the model through applyEventList, replacing the list instead of
 * appending to it.
 */
package com.beldalix.fleamarket.main.pool.modal

import com.beldalix.fleamarket.main.pool.domain.PoolStarredEventListResponse

internal class FetchFirstPageCallback(
    private val model: EventListModel
) : (PoolStarredEventListResponse) -> Unit {
    override fun invoke(response: PoolStarredEventListResponse) {
        model.applyEventList(response)
    }
}
