/*
 * Suspend callback that opens the pool detail page inside the app, with the pool's id as the
 * poolId query parameter.
 */
package com.beldalix.fleamarket.main.home

import android.content.Context
import com.beldalix.boost.Router
import com.beldalix.fleamarket.dto.RecommendItemPool

class HomeItemFeedHolderOpenPool(
    private val ctx: Context,
    private val pool: RecommendItemPool
) : suspend () -> Unit {
    override suspend fun invoke() {
        val url = "beldalix://poolDetail?poolId=${pool.id}"
        Router.openInnerUrl(
            ctx,
            url
        )
    }
}
