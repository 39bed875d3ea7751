/*
 * Runs whenever a new pool list arrives. It publishes the filtered list, and reads the create-pool
 * URL from the model at that moment to decide whether fake is appended.
 */
package com.beldalix.fleamarket.main.pool

import com.beldalix.core.util.MainThreadMediator
import com.beldalix.fleamarket.main.pool.domain.PoolJoinStatusEnum
import app.support.FleaMarketUtils

// 只保留已加入的池子和 DiscoveryPoolItem，headerUrl 非空时在末尾追加 fake
internal class PoolFilterOnPools(
    private val applyTarget: MainThreadMediator<Any?>,
    private val model: FishPoolModel,
    private val fake: EmptyPoolItem
) : (List<PoolSummary>) -> Unit {

    override fun invoke(src: List<PoolSummary>) {
        val list = src.mapNotNull {
            if (FleaMarketUtils.getPoolTabId(it) == PoolJoinStatusEnum.JOINED.code || it is DiscoveryPoolItem) {
                it
            } else {
                null
            }
        }
        applyTarget.setValue(
            if (model.createPoolUrl.value?.isEmpty() != false) {
                list
            } else {
                list + fake
            }
        )
    }
}
