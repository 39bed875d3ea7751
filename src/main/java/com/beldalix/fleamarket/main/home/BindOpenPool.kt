/*
 * Opens the detail page of the given pool, putting the pool id in the route's query string.
 */
package com.beldalix.fleamarket.main.home

import android.content.Context
import com.beldalix.boost.openPage
import com.beldalix.fleamarket.dto.RecommendItemPool

/**
 * 绑定打开闲鱼池
 */
class BindOpenPool(private val ctx: Context, private val pool: RecommendItemPool) {
    suspend fun run() {
        ctx.openPage("beldalix://poolDetail?poolId=${pool.id}")
    }
}
